package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This is implementation of an import result.
 * 
 */
public class ImportResultImpl implements ImportResult {

    private List<ImportOperation> importOperations = new ArrayList<>();
    private List<ResponseMessage> messages     = new ArrayList<>();

    /**
     * Constructor
     */
    public ImportResultImpl() {
    }

    /**
     * Returns list of import operations
     * 
     * @return list of import operations
     */
    public List<ImportOperation> getImportOperations() {
        return this.importOperations;
    }

    /**
     * Returns error messages for import process
     * 
     * @return error messages for import process
     */
    public List<ResponseMessage> getResponseMessages() {
        return this.messages;
    }

    /**
     * Sets import operation list
     * 
     * @param importOperations import operation list
     */
    public void setImportOperations(List<ImportOperation> importOperations) {
        // Stores the list as given; passing null makes a later addImportOperation throw
        // NullPointerException.
        this.importOperations = importOperations;
    }

    /**
     * Adds an import operation
     * 
     * @param operation import operation
     */
    public void addImportOperation(ImportOperation operation) {
        // Null operations are ignored, so the list never gains null entries from this method.
        if (operation == null) {
            return;
        }

        importOperations.add(operation);
    }

    /**
     * Adds a response-message
     * 
     * @param responseMessage response-message
     */
    public void addResponseMessage(ResponseMessage responseMessage) {
        // Null messages are ignored, so the list never gains null entries from this method.
        if (responseMessage == null) {
            return;
        }

        messages.add(responseMessage);
    }

}
