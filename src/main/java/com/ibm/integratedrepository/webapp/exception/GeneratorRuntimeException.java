/*
 * Exception type whose five constructors each hand their arguments unchanged to
 * ServiceRuntimeException, so it adds only a distinct class that callers can catch separately.
 */
package com.ibm.integratedrepository.webapp.exception;

public class GeneratorRuntimeException extends ServiceRuntimeException {

	private static final long serialVersionUID = -2081470638470520213L;

	public GeneratorRuntimeException() {
		super();
	}

	public GeneratorRuntimeException(String message) {
		super(message);
	}

	public GeneratorRuntimeException(Throwable cause) {
		super(cause);
	}

	public GeneratorRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Passes the suppression and writable-stack-trace flags through, so a caller can build an
	 * instance without a stack trace.
	 */
	public GeneratorRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	

}
