/*
 * Every exporter runs a fixed two-step export: doExport calls the subclass's validate, then
 * exportModelData, so an exception from validate ends the export before any data is produced.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter;

import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

public abstract class AbstractModelExporter implements ModelExporter {
	
	protected static final MessageText msgtext = MessageTextFactory
			.newInstance().createMessageText("messages");
	
	protected final Logger logger = Logger.getLogger(getClass());

	/**
	 * Do export.
	 */
	@Override
	public ExportResult doExport(ExportParameter parameter) {
		// Do validation
		validate(parameter);

		// Process exportModelData
		return exportModelData(parameter);
	}

	/**
	 * Abstract method for validation
	 */
	protected abstract void validate(ExportParameter parameter) throws IllegalStateException;
	
	/**
	 * Called only after validate has returned normally for the same parameter.
	 */
	protected abstract ExportResult exportModelData(ExportParameter parameter);
}
