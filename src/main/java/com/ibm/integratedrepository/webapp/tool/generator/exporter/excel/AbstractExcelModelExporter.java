/*
 * Builds an Excel export by loading a template workbook from a resource path into memory and
 * letting a list of commands fill it in. exportModelData asks the subclass for the model cache and
 * creates a fresh workbook from the template. It then runs every configured command on that same
 * workbook in list order, and stores the workbook and a subclass-made file name in the result.
 * Subclasses supply the models and the file name. The template path and the command list are set
 * from outside through the setters, and the template path is read anew on each export.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.AbstractModelExporter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportResult;
import com.ibm.integratedrepository.webapp.util.StreamUtil;
import com.ibm.integratedrepository.webapp.util.resource.DefaultResourceLocator;
import com.ibm.integratedrepository.webapp.util.resource.Resource;
import com.ibm.integratedrepository.webapp.util.resource.ResourceLocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public abstract class AbstractExcelModelExporter extends AbstractModelExporter {

    protected String templateExcelFileResourcePath;
    protected String fileNameFormat;

    /**
     * Commands run in list order against one shared workbook, so a later command sees what earlier
     * ones wrote; the list starts empty, in which case the export is an unchanged copy of the
     * template.
     */
    protected List<ExcelExportCommand> excelExportCommands;

    public AbstractExcelModelExporter() {

        this.templateExcelFileResourcePath = null;
        this.fileNameFormat = null;

        this.excelExportCommands = new ArrayList<>();
    }

    public String getTemplateExcelFileResourcePath() {

        return this.templateExcelFileResourcePath;
    }
    public void setTemplateExcelFileResourcePath(String templateExcelFileResourcePath) {
        this.templateExcelFileResourcePath = templateExcelFileResourcePath;
    }

    public String getFileNameFormat() {

        return this.fileNameFormat;
    }
    public void setFileNameFormat(String fileNameFormat) {
        this.fileNameFormat = fileNameFormat;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes which commands the next
     * export runs.
     */
    public List<ExcelExportCommand> getExcelExportCommands() {

        return this.excelExportCommands;
    }
    public void setExcelExportCommands(List<ExcelExportCommand> excelExportCommands) {
        this.excelExportCommands = excelExportCommands;
    }

    @Override
    protected ExportResult exportModelData(ExportParameter parameter) {

        ExcelExportResult exportResult = new ExcelExportResult();

        try {

            // Models are fetched once, and the same cache is handed to every command.
            ModelCache modelCache = getTargetModels();

            Workbook workbook = newWorkbookAsExportData();

            for (ExcelExportCommand command : getExcelExportCommands()) {

                command.execute(workbook, modelCache, parameter);
            }

            exportResult.setWorkbook(workbook);
            // The file name is made only after all commands have finished; if a command throws, no
            // result is returned.
            exportResult.setFileName(createDownloadFileName());

        } catch (IOException | URISyntaxException | InvalidFormatException e) {

            // Checked failures from loading or parsing the template become IllegalStateException
            // with the original as cause; unchecked exceptions from commands or from the template
            // lookup pass through unchanged.
            throw new IllegalStateException(e);
        }

        return exportResult;
    }

    abstract protected ModelCache getTargetModels();

    protected Workbook newWorkbookAsExportData() throws IOException, URISyntaxException, InvalidFormatException {

        ResourceLocator locator = new DefaultResourceLocator();
        Resource templateResource = locator.getResource(getTemplateExcelFileResourcePath());

        try {

            // fails when the template resource does not exist
            templateResource.getUrl();
        }
        catch (UncheckedIOException e) {

            // The missing-template case is reported with message IRGN0302E naming the configured
            // path instead of the low-level I/O error.
            throw new IllegalStateException(
                    msgtext.getMessageTextSafely("IRGN0302E", new Object[] {getTemplateExcelFileResourcePath()}, Locale.getDefault()));
        }
        InputStream is = templateResource.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The template stream is copied fully into a byte array and closed before parsing, so the
        // workbook is built from an in-memory copy and changes to it never reach the template
        // resource.
        StreamUtil.copyStream(is, baos, 8192 * 4);
        StreamUtil.closeQuietly(is);
        StreamUtil.closeQuietly(baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // WorkbookFactory detects the workbook format from the bytes themselves, so both .xls and
        // .xlsx templates are accepted.
        Workbook copiedTemplateWorkbook = WorkbookFactory.create(bais);
        StreamUtil.closeQuietly(bais);

        return copiedTemplateWorkbook;
    }

    abstract protected String createDownloadFileName();
}
