/*
 * Wraps typed content with a list of response messages and an optional stack trace string for
 * returning to a client. The setters for messages and content, and the add, remove and clear
 * methods, return this so calls can be chained. Each per-level add method builds a ResponseMessage
 * with a summary and a detail and passes it to addResponseMessage.
 */
package com.ibm.integratedrepository.webapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Common server side response class with {@link ResponseMessage}.
 * 
 * @param <T> Content model class
 *
 */
public class ServerResponse<T> extends AbstractServerResponse {
    private static final long serialVersionUID = 1L;

    /** Response messages. */
    protected List<ResponseMessage> responseMessages = new ArrayList<>();

    /** Content. */
    private T content = null;

    /** Stack trace string. */
    protected String stackTraceString = null;

    public List<ResponseMessage> getResponseMessages() {
        return responseMessages;
    }

    public ServerResponse<T> setResponseMessages(List<ResponseMessage> responseMessages) {
        this.responseMessages = responseMessages;
        return this;
    }

    public T getContent() {
        return content;
    }

    public ServerResponse<T> setContent(T content) {
        this.content = content;
        return this;
    }

    /**
     * A null message is skipped rather than added, so this method never puts null into the list.
     */
    public ServerResponse<T> addResponseMessage(final ResponseMessage respmsg) {
        if (respmsg != null) {
            this.responseMessages.add(respmsg);
        }

        return this;
    }

    /**
     * Example: addInfoResponseMessage("Saved", "") appends one INFO message whose targetId is
     * null.
     */
    public ServerResponse<T> addInfoResponseMessage(final String summaryMessage, final String detailMessage) {
        ResponseMessage msg = new ResponseMessage(ResponseMessageLevel.INFO, summaryMessage, detailMessage);
        return addResponseMessage(msg);
    }

    public ServerResponse<T> addWarnResponseMessage(final String summaryMessage, final String detailMessage) {
        ResponseMessage msg = new ResponseMessage(ResponseMessageLevel.WARN, summaryMessage, detailMessage);
        return addResponseMessage(msg);
    }

    public ServerResponse<T> addErrorResponseMessage(final String summaryMessage, final String detailMessage) {
        ResponseMessage msg = new ResponseMessage(ResponseMessageLevel.ERROR, summaryMessage, detailMessage);
        return addResponseMessage(msg);
    }

    public ServerResponse<T> addDebugResponseMessage(final String summaryMessage, final String detailMessage) {
        ResponseMessage msg = new ResponseMessage(ResponseMessageLevel.DEBUG, summaryMessage, detailMessage);
        return addResponseMessage(msg);
    }

    public ServerResponse<T> addFatalResponseMessage(final String summaryMessage, final String detailMessage) {
        ResponseMessage msg = new ResponseMessage(ResponseMessageLevel.FATAL, summaryMessage, detailMessage);
        return addResponseMessage(msg);
    }

    public ServerResponse<T> clearResponseMessages() {
        this.responseMessages.clear();
        return this;
    }

    /**
     * List.remove drops only the first element equal to the argument. ResponseMessage does not
     * override equals, so only that same instance is removed.
     */
    public ServerResponse<T> removeResponseMessage(final ResponseMessage respmsg) {
        if (respmsg != null) {
            this.responseMessages.remove(respmsg);
        }

        return this;
    }

    public String getStackTraceString() {
        return stackTraceString;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be chained.
     */
    public void setStackTraceString(String stackTraceString) {
        this.stackTraceString = stackTraceString;
    }

}
