/*
 * Unchecked exception for failures while the web application starts up. It extends
 * RuntimeException directly, so it carries no HTTP status.
 */
package com.ibm.integratedrepository.webapp.exception;

public class WebApplicationInitializationRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WebApplicationInitializationRuntimeException() {
		super();
	}

	public WebApplicationInitializationRuntimeException(String message) {
		super(message);
	}

	public WebApplicationInitializationRuntimeException(Throwable cause) {
		super(cause);
	}

	public WebApplicationInitializationRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The last two flags are passed unchanged to RuntimeException's protected constructor.
	 */
	public WebApplicationInitializationRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	
}
