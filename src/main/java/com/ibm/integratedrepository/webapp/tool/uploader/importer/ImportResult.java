package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.List;

/**
 * This interface signifies that a class is an import result.
 *
 */
public interface ImportResult {
    /**
     * Returns list of import operations
     * 
     * @return list of import operations
     */
    List<ImportOperation> getImportOperations();

    /**
     * Adds import operation
     * 
     * @param operation import operation
     */
    void addImportOperation(ImportOperation operation);

    /**
     * Returns error messages for import process
     * 
     * @return error messages for import process
     */
    List<ResponseMessage> getResponseMessages();

    /**
     * Adds response-message
     * 
     * @param responseMessage response-message
     */
    void addResponseMessage(ResponseMessage responseMessage);
}
