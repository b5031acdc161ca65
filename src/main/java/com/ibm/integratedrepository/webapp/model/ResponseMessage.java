/*
 * Holds one message sent from server to client: a severity level, a summary text, a detail text
 * and an optional target ID. The level defaults to INFO. All three constructors chain to the
 * two-argument one, which sets the level and summary. Unknown JSON properties are ignored when the
 * class is read back.
 */
package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Message model to transfer from server to client by {@link ServerResponse}.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Response message level. */
    private ResponseMessageLevel level = ResponseMessageLevel.INFO;

    /** Target ID. */
    private String targetId = null;

    /** Summary message. */
    private String summaryMessage = null;

    /** Detail message. */
    private String detailMessage = null;

    /**
     * Sets detail to an empty string, not null, so a message built this way has non-null detail
     * until a setter changes it. The level is taken as given, so passing null here overrides the
     * INFO default.
     */
    public ResponseMessage(final ResponseMessageLevel level, final String message) {
        this.level = level;
        this.summaryMessage = message;
        this.detailMessage = "";
    }

    /**
     * Chains to the two-argument constructor and then overwrites the empty detail, so a null
     * argument here leaves detail null.
     */
    public ResponseMessage(final ResponseMessageLevel level, final String message, final String detailMessage) {
        this(level, message);
        this.detailMessage = detailMessage;
    }

    /**
     * The shorter constructors leave targetId null; only this constructor and setTargetId set it.
     */
    public ResponseMessage(final ResponseMessageLevel level, final String message, final String detailMessage,
            final String targetId) {
        this(level, message);
        this.detailMessage = detailMessage;
        this.targetId = targetId;
    }

    public ResponseMessageLevel getLevel() {
        return level;
    }

    public void setLevel(ResponseMessageLevel level) {
        this.level = level;
    }

    public String getSummaryMessage() {
        return summaryMessage;
    }

    public void setSummaryMessage(String message) {
        this.summaryMessage = message;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

}
