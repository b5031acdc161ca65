/*
 * Collects the result of a scheduler run: a success flag, an optional exit code, an optional
 * serializable payload, key/value pairs and response messages. The list setters ignore null, so
 * both lists stay non-null. The exit code can only return to the unset state through
 * resetExitCode.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.impl;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerOutput;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SchedulerOutputImpl implements SchedulerOutput {

    private static final long serialVersionUID = -3420364574516312481L;

    private boolean success;

    /**
     * Null means no exit code has been set, both at creation and after resetExitCode.
     */
    private Integer exitCode = null;
    private Serializable data = null;

    private List<KeyValuePair> values = new ArrayList<KeyValuePair>();

    private List<ResponseMessage> responseMessages = new ArrayList<>();

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public List<ResponseMessage> getResponseMessages() {
        return this.responseMessages;
    }

    @Override
    public void setResponseMessages(List<ResponseMessage> responseMessages) {
        // A null argument is ignored and the current list is kept, so getResponseMessages keeps
        // returning a list.
        if (responseMessages != null) {
            this.responseMessages = responseMessages;
        }
    }

    @Override
    public void addResponseMessage(ResponseMessage responseMessage) {

        // Recreates the list if it is null before adding, so adding never fails on a missing list.
        if (this.responseMessages == null) {
            this.responseMessages = new ArrayList<>();
        }

        this.responseMessages.add(responseMessage);
    }

    @Override
    public void clearResponseMessages() {

        if (this.responseMessages == null) {
            this.responseMessages = new ArrayList<>();
        }

        this.responseMessages.clear();
    }

    @Override
    public Integer getExitCode() {
        return this.exitCode;
    }

    @Override
    public void setExitCode(Integer exitCode) {
        // Rejects null with a NullPointerException, so passing null cannot be used to clear the
        // code.
        Objects.requireNonNull(exitCode);
        this.exitCode = exitCode;
    }

    @Override
    public void resetExitCode() {
        this.exitCode = null;
    }

    @Override
    public List<KeyValuePair> getValues() {
        return values;
    }

    @Override
    public void setValues(List<KeyValuePair> values) {
        // As with response messages, null leaves the existing list in place rather than clearing
        // it.
        if (values != null) {
            this.values = values;
        }
    }

    @Override
    public Serializable getData() {
        return data;
    }

    @Override
    public void setData(Serializable data) {
        this.data = data;
    }
}
