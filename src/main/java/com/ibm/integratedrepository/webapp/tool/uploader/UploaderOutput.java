package com.ibm.integratedrepository.webapp.tool.uploader;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.List;

/**
 * This defines output structure of <code>upload</code> method
 * in Uploder interface.
 *
 */
public interface UploaderOutput {

    /**
     * Return success status of uploading.
     * @return Success status.
     */
    boolean isSuccess();

    /**
     * Sets success status of uploading.
     * @param success Sets success status.
     */
    void setSuccess(boolean success);

    /**
     * Return list of response messages.
     * @return List of response messages.
     */
    List<ResponseMessage> getResponseMessages();

    /**
     * Sets list of response messages.
     * @param messages List of response messages.
     */
    void setResponseMessages(List<ResponseMessage> messages);

    /**
     * Adds response message.
     * @param message Response message.
     */
    void addResponseMessage(ResponseMessage message);

    /**
     * Clears the message set.
     */
    void clearResponseMessages();

    /**
     * Returns output type.
     * @return Output type.
     */
    Uploader.OutputType getOutputType();

    /**
     * Sets the output type.
     *
     * @param outputType Output type.
     */
    void setOutputType(Uploader.OutputType outputType);

    /**
     * Output file name.
     * @return Output file name.
     */
    String getFileName();

    /**
     * Output file name.
     * @param fileName Output file name. In case of File uploader,
     * you need to set this name.
     */
    void setFileName(String fileName);

    /**
     * Sets output value.
     * @param output Sets output value.
     */
    void setOutput(Object output);

    /**
     * Gets output value.
     * @return Output value.
     */
    Object getOutput();
}
