/*
 * Holds the mutable result of one upload: success flag, output type, response messages, output
 * object and file name. A new instance starts as a success, with output type ListOfStrings and an
 * empty message list, and setters overwrite any field freely. The output is an untyped Object, and
 * nothing here checks that it matches the output type.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.impl;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An implementation class of UploaderOutput.
 */
public class UploaderOutputImpl implements UploaderOutput {
    /**
     * Defaults to true, so an upload reports success unless setSuccess(false) is called.
     */
    private boolean success = true;
    private Uploader.OutputType outputType = Uploader.OutputType.ListOfStrings;
    private List<ResponseMessage> responseMessages = new ArrayList<>();
    private Object output = null;
    private String fileName = null;


    public UploaderOutputImpl() {
    }

    /**
     * Constructor.
     * 
     * @param outputType Indicate a output type of this uploader.
     */
    public UploaderOutputImpl(final Uploader.OutputType outputType) {
        this();
        // Unlike setOutputType, which accepts null, this constructor rejects a null type with
        // NullPointerException.
        Objects.requireNonNull(outputType);
        this.outputType = outputType;
    }

    @Override
    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public void setSuccess(final boolean success) {
        this.success = success;
    }

    @Override
    public List<ResponseMessage> getResponseMessages() {
        // Returns the live list. It is null if setResponseMessages(null) was called and no add or
        // clear followed.
        return this.responseMessages;
    }

    @Override
    public void setResponseMessages(final List<ResponseMessage> responseMessages) {
        // May store null. That is why addResponseMessage and clearResponseMessages recreate the
        // list before using it.
        this.responseMessages = responseMessages;
    }

    @Override
    public void addResponseMessage(final ResponseMessage responseMessage) {
        // Replaces a null list with a new empty one, so adding never fails on null.
        if (this.responseMessages == null) {
            this.responseMessages = new ArrayList<>();
        }
        this.responseMessages.add(responseMessage);
    }

    @Override
    public void clearResponseMessages() {
        // Uses the same null guard as addResponseMessage, so after this call getResponseMessages
        // returns an empty, non-null list.
        if (this.responseMessages == null) {
            this.responseMessages = new ArrayList<>();
        }
        this.responseMessages.clear();
    }


    @Override
    public Uploader.OutputType getOutputType() {
        return this.outputType;
    }

    @Override
    public void setOutputType(final Uploader.OutputType outputType) {
        this.outputType = outputType;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setOutput(final Object output) {
        // Kept as given. Its expected shape follows getOutputType, but that is not checked.
        this.output = output;
    }

    @Override
    public Object getOutput() {
        return this.output;
    }

}
