/*
 * Service exception for upload failures. None of its constructors sets a status, so it always
 * reports INTERNAL_SERVER_ERROR.
 */
package com.ibm.integratedrepository.webapp.exception;

public class UploaderRuntimeException extends ServiceRuntimeException {

	private static final long serialVersionUID = -4865963465622354804L;

	/**
	 * Leaves the message and cause null.
	 */
	public UploaderRuntimeException() {
		super();
	}

	public UploaderRuntimeException(String message) {
		super(message);
	}

	public UploaderRuntimeException(Throwable cause) {
		super(cause);
	}

	public UploaderRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public UploaderRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	

}
