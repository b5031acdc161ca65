package com.ibm.integratedrepository.webapp.exception;

import javax.ws.rs.core.Response.Status;

/**
 * Indicates that service call is not authorized. For example, a user does not have the higher
 * permission to access resources/methods. 
 */
public class ServicePermissionRuntimeException extends ServiceRuntimeException {
	private static final long serialVersionUID = -2114493757937808272L;

	/**
	 * Every constructor fixes the status to UNAUTHORIZED (401); callers cannot choose another.
	 */
	public ServicePermissionRuntimeException() {
		super(Status.UNAUTHORIZED, null);
	}
	
	public ServicePermissionRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(Status.UNAUTHORIZED, message, cause, enableSuppression, writableStackTrace);
	}

	public ServicePermissionRuntimeException(String message, Throwable cause) {
		super(Status.UNAUTHORIZED, message, cause);
	}

	public ServicePermissionRuntimeException(String message) {
		super(Status.UNAUTHORIZED, message);
	}

	/**
	 * Uses an empty message rather than the cause's text, unlike the Throwable-only constructors
	 * elsewhere.
	 */
	public ServicePermissionRuntimeException(Throwable cause) {
		this("", cause);
	}
}
