/*
 * Base runtime exception for service errors. Besides the usual message and cause, it stores a
 * JAX-RS Status whose numeric code callers can read to build an HTTP response.
 */
package com.ibm.integratedrepository.webapp.exception;

import javax.ws.rs.core.Response.Status;

/**
 * Runtime exception thrown by a service, carrying an HTTP status (INTERNAL_SERVER_ERROR unless given).
 */
public class ServiceRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default used by every constructor that takes no status, and by those given a null status.
	 */
	private Status status = Status.INTERNAL_SERVER_ERROR;

	public ServiceRuntimeException() {
		super();
	}

	public ServiceRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ServiceRuntimeException(Status status, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		// A null status is ignored rather than stored, so getStatus and getStatusCode never see
		// null from this path.
		if(status != null) {
			this.status = status;
		}
	}

	public ServiceRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceRuntimeException(Status status, String message, Throwable cause) {
		super(message, cause);
		if(status != null) {
			this.status = status;
		}
	}

	public ServiceRuntimeException(String message) {
		super(message);
	}

	public ServiceRuntimeException(Status status, String message) {
		super(message);
		
		if(status != null) {
			this.status = status;
		}
	}

	public ServiceRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * Delegates to the enum's code, for example INTERNAL_SERVER_ERROR gives 500 and UNAUTHORIZED
	 * gives 401.
	 */
	public int getStatusCode() {
		return this.status.getStatusCode();
	}

	public Status getStatus() {
		return this.status;
	}
}
