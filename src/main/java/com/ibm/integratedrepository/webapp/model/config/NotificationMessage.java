/*
 * Serializable notification entry with a level, a summary, an optional detail, its creator and its
 * creation time as an ISO 8601 string; Jackson skips unknown properties when reading it. Two
 * setters filter their input: the level stays at its current value unless the new one is
 * non-empty, and the creation date accepts only ISO 8601 strings.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.io.Serializable;

/**
 * Represents the notification message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationMessage implements Serializable {
	/*
	 * ********************************************************************
	 *   Class Members
	 * ********************************************************************
	 */
	private static final long serialVersionUID = 5844775152952361048L;

	/*
	 * ********************************************************************
	 *   Instance Methods
	 * ********************************************************************
	 */
	public NotificationMessage() {
		super();
	}


	/*
	 * Instance Members
	 */
	private String level = ResponseMessageLevel.INFO.getLevelName(); // message level
	private String summaryMessage = ""; // summary message
	private String detailMessage = null; // detail message
	private String createdBy = null; // who created the messages
	private String createdDate = null; // when created, as ISO 8601 string

	/*
	 * Instance Methods
	 */
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		// Null or empty input is ignored, keeping the previous level instead of clearing it.
		if (StringUtil.isNotEmpty(level)) {
			this.level = level;
		}
	}

	public String getSummaryMessage() {
		return summaryMessage;
	}
	public void setSummaryMessage(String summaryMessage) {
		this.summaryMessage = summaryMessage;
	}

	public String getDetailMessage() {
		return detailMessage;
	}
	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		// A string that is not ISO 8601 is dropped without error, leaving the previous value,
		// which is null on a new instance.
		if (Iso8601DateFormatter.isIso8601DateString(createdDate)) {
			this.createdDate = createdDate;
		}
	}
}
