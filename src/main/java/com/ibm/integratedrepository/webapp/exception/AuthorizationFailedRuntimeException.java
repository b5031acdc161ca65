/*
 * Exception for a failed authorization check that carries an HTTP status for the service response.
 * Each constructor passes its arguments straight to ServiceRuntimeException, so the status rules
 * are kept there.
 */
package com.ibm.integratedrepository.webapp.exception;

import javax.ws.rs.core.Response.Status;

/**
 * Indicates that authorization process to access a requested resource/method failed
 */
public class AuthorizationFailedRuntimeException extends ServiceRuntimeException {
	private static final long serialVersionUID = -1695886852292841141L;
	
	/**
	 * A null status keeps the inherited default INTERNAL_SERVER_ERROR. Any other status, for
	 * example Status.FORBIDDEN, is stored and later read back through getStatus or getStatusCode.
	 */
	public AuthorizationFailedRuntimeException(Status status, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(status, message, cause, enableSuppression, writableStackTrace);
	}

	public AuthorizationFailedRuntimeException(Status status, String message, Throwable cause) {
		super(status, message, cause);
	}

	public AuthorizationFailedRuntimeException(Status status, String message) {
		super(status, message);
	}

	/**
	 * Constructors without a Status argument always report INTERNAL_SERVER_ERROR (500).
	 */
	public AuthorizationFailedRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public AuthorizationFailedRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthorizationFailedRuntimeException(String message) {
		super(message);
	}

	public AuthorizationFailedRuntimeException(Throwable cause) {
		super(cause);
	}
}
