package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a model importing operation.
 * 
 */
public class ImportOperation {

    private OperationType operationType = null;
    private Model model                 = null;
    /**
     * Starts empty rather than null so addResponseMessage works on a fresh operation.
     */
    private List<ResponseMessage> messages      = new ArrayList<>();

    /**
     * Constructor
     */
    public ImportOperation() {
    }

    /**
     * Constructor
     * 
     * @param operationType operation type
     * @param model model entity
     */
    public ImportOperation(OperationType operationType, Model model) {
        this.operationType = operationType;
        this.model = model;
    }

    /**
     * Returns operation type
     * 
     * @return operation type
     */
    public OperationType getOperationType() {
        return operationType;
    }

    /**
     * Returns model entity
     * 
     * @return model entity
     */
    public Model getModel() {
        return model;
    }

    /**
     * Sets model entity
     * 
     * @param model model entity
     */
    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * Returns Response message list
     * 
     * @return Response message list
     */
    public List<ResponseMessage> getResponseMessages() {
        return messages;
    }

    /**
     * Sets Response message list
     * 
     * @param messages messages Response message list
     */
    public void setResponseMessages(List<ResponseMessage> messages) {
        // Stores null as given; a later addResponseMessage would then throw NullPointerException.
        this.messages = messages;
    }

    /**
     * Adds Response message
     * 
     * @param message Response message
     */
    public void addResponseMessage(ResponseMessage message) {
        // Null messages are dropped silently, so the list never holds null entries from this
        // method.
        if (message == null) {
            return;
        }

        messages.add(message);
    }

    /**
     * Sets operation type
     * 
     * @param operationType operation type
     */
    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }
}
