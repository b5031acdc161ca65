/*
 * Exception type whose five constructors each pass their arguments unchanged to
 * ServiceRuntimeException, giving scheduler failures their own class to catch or log apart.
 */
package com.ibm.integratedrepository.webapp.exception;

public class SchedulerRuntimeException extends ServiceRuntimeException {

	private static final long serialVersionUID = 6143095282331978150L;

	public SchedulerRuntimeException() {
		super();
	}

	public SchedulerRuntimeException(String message) {
		super(message);
	}

	public SchedulerRuntimeException(Throwable cause) {
		super(cause);
	}

	public SchedulerRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Forwards both flags untouched, which lets a caller turn off suppression or skip filling in
	 * the stack trace.
	 */
	public SchedulerRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	

}
