/*
 * Declares a single-method contract that turns an Apache POI workbook, plus a model cache and
 * import parameters, into a list of import operations.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;

import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Command interface to import models from excel sheets
 *
 */
public interface ExcelImportCommand {

	/**
	 * Returns the operations derived from the workbook rather than applying them, so callers
	 * decide when to run them.
	 */
	public List<ImportOperation> execute(Workbook workbook, ModelCache registeredModelCache, ImportParameter parameter);

}
