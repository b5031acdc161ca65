package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.List;

/**
 * This interface signifies that a class is a model validation result.
 *
 */
public interface ModelValidationResult {
    /**
     * Returns whether the model is valid
     * 
     * @return whether the model is valid
     */
    boolean isValid();

    /**
     * Sets whether the model is valid
     * 
     * @param result whether the model is valid
     */
    void setValid(boolean result);

    /**
     * Returns messages that explain about validation errors, if exist
     * 
     * @return messages that explain about validation errors, if exist
     */
    List<ResponseMessage> getMessages();

    /**
     * Sets messages that explain about validation errors, if exist
     * 
     * @param messages messages that explain about validation errors, if exist
     */
    void setMessages(List<ResponseMessage> messages);

    /**
     * Adds message into messages that explains about validation errors
     * 
     * @param message message that explains about validation error
     */
    void addMessage(ResponseMessage message);

    /**
     * Clears all messages that explain about validation errors
     */
    void clearMessages();
}
