/*
 * Exception that gathers model validation failures as a mutable list of ResponseMessage entries.
 * It is built from an initial list, and more ERROR-level messages can be added by chained calls
 * before it is thrown.
 */
package com.ibm.integratedrepository.webapp.exception;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Indicates that model validation has failed
 */
public class ModelValidationRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 2818003713616121546L;
	
	private List<ResponseMessage> validationErrorMessages;
	
	public ModelValidationRuntimeException(List<ResponseMessage> validationErrorMessages) {
		this.validationErrorMessages = new ArrayList<ResponseMessage>();
		Objects.requireNonNull(validationErrorMessages);
		// The caller's list is stored as is, so adds and clears here change that list too. An
		// unmodifiable list makes the add methods throw UnsupportedOperationException.
		this.validationErrorMessages = validationErrorMessages;
	}
	
	public List<ResponseMessage> getValidationErrorMessages() {
		return validationErrorMessages;
	}
	
	/**
	 * Returns this so calls can be chained, for example new
	 * ModelValidationRuntimeException(list).addValidationErrorMessage("a", null).
	 */
	public ModelValidationRuntimeException addValidationErrorMessage(ResponseMessage validationErrorMessage) {
		Objects.requireNonNull(validationErrorMessage);
		this.validationErrorMessages.add(validationErrorMessage);
		return this;
	}
	
	/**
	 * Only the summary must be non-null. A null detail is passed through into the ERROR message.
	 */
	public ModelValidationRuntimeException addValidationErrorMessage(String summary, String detail) {
		Objects.requireNonNull(summary);
		
		ResponseMessage m = new ResponseMessage(ResponseMessageLevel.ERROR, summary, detail);
		return addValidationErrorMessage(m);
	}
	
	public void clearValidationMessages() {
		this.validationErrorMessages.clear();
	}
}
