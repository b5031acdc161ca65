/*
 * Request-scoped built-in generator in the system-tool category that produces a downloadable file
 * from the injected data Excel model exporter. processGenerate asks the exporter for an export,
 * then copies the export's file name and input stream into a fresh generator output marked as a
 * file and as successful. The display name and description are localized message texts resolved in
 * the requesting user's locale. No parameters are added to the list passed in.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.systemtool.excel;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.AbstractBuiltInGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportResult;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl.DataExcelModelExporter;

import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

@RequestScoped
public class DataModelGenerator extends AbstractBuiltInGenerator {

    @Inject
    private DataExcelModelExporter dataExcelModelExporter;

    @Override
    protected Generator.Category getCategory() {
        return Generator.Category.SystemTool;
    }

    @Override
    protected Generator.OutputType getOutputType() {
        return Generator.OutputType.File;
    }

    @Override
    protected String getDisplayName() {
        // Resolved per request in the requesting user's locale, whereas the schedulers in this
        // document use the JVM default locale.
        return getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_GENERATOR.DISPLAY_NAME",
                getRequestUser().getLocale());
    }

    @Override
    protected String getDescription() {
        return getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_GENERATOR.DESCRIPTION",
                getRequestUser().getLocale());
    }

    @Override
    protected List<GeneratorParameter> configureParameters(List<GeneratorParameter> parameters) {
        return parameters;
    }

    @Override
    public GeneratorOutput processGenerate(Map<String, String> parameters) throws GeneratorRuntimeException {
        // The exporter receives null instead of anything from the parameter map, so the map passed
        // to this method does not affect the export.
        ExportResult exportResult = dataExcelModelExporter.doExport(null);

        GeneratorOutput generatorOutput = createGeneratorOutput();
        // The stream from the export result goes to the output unchanged. Success is then set to
        // true without any check, so this method reports a failure only by throwing.
        generatorOutput.setFileName(exportResult.getFileName());
        generatorOutput.setOutput(exportResult.getInputStream());
        generatorOutput.setOutputType(Generator.OutputType.File);
        generatorOutput.setSuccess(true);

        return generatorOutput;
    }

}
