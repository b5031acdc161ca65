package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements an interface that signifies validation result.
 *
 */
public class ModelValidationResultImpl implements ModelValidationResult {

    /**
     * Defaults to valid, so a result built with no arguments reports success until setValid(false)
     * is called.
     */
    private boolean valid                = true;
    private List<ResponseMessage> messages = new ArrayList<>();

    /**
     * Constructor
     */
    public ModelValidationResultImpl() {
    }

    /**
     * Constructor
     * 
     * @param valid whether the model is valid or not
     */
    public ModelValidationResultImpl(boolean valid) {
        this.valid = valid;
    }

    /**
     * Constructor
     * 
     * @param valid    whether the model is valid or not
     * @param messages messages that explain about validation errors
     */
    public ModelValidationResultImpl(boolean valid, List<ResponseMessage> messages) {
        this.valid = valid;
        // Keeps the caller's list itself; a null list makes addMessage throw, while clearMessages
        // tolerates it.
        this.messages = messages;
    }

    /**
     * Returns whether the model is valid
     * 
     * @return whether the model is valid
     */
    public boolean isValid() {
        return this.valid;
    }

    /**
     * Sets whether the model is valid
     * 
     * @param result whether the model is valid
     */
    public void setValid(boolean result) {
        this.valid = result;
    }

    /**
     * Returns messages that explain about validation errors, if exist
     * 
     * @return messages that explain about validation errors, if exist
     */
    public List<ResponseMessage> getMessages() {
        return this.messages;
    }

    /**
     * Sets messages that explain about validation errors, if exist
     * 
     * @param messages messages that explain about validation errors, if exist
     */
    public void setMessages(List<ResponseMessage> messages) {
        this.messages = messages;
    }

    /**
     * Adds message into messages that explains about validation errors
     * 
     * @param message message that explains about validation error
     */
    public void addMessage(ResponseMessage message) {
        // Null messages are skipped; adding does not change the valid flag, which callers must set
        // themselves.
        if (message != null) {
            this.messages.add(message);
        }
    }

    /**
     * Clears all messages that explain about validation errors
     */
    public void clearMessages() {
        // Guards against a null list, which only the two-argument constructor or setMessages can
        // store.
        if (this.messages != null) {
            this.messages.clear();
        }
    }
}
