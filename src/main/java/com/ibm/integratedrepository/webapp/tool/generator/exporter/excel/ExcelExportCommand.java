package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;

import org.apache.poi.ss.usermodel.Workbook;

/**
 *
 * common interface of procdure to export model data to Excel
 *
 */
public interface ExcelExportCommand {

    /**
     * Implementations write into the given workbook in place; nothing is returned.
     */
    public void execute(Workbook workbook, ModelCache irModelCache, ExportParameter parameter);
}
