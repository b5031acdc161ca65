package com.ibm.integratedrepository.webapp.tool.generator.exporter;

/**
 * Interface of export utility for Generator.
 *
 */
public interface ModelExporter {
	
	/**
	 * Does the export.
	 * @param parameter The export parameter {@link ExportParameter}
	 * @return The export result {@link ExportResult}
	 */
	public ExportResult doExport(ExportParameter parameter);
}
