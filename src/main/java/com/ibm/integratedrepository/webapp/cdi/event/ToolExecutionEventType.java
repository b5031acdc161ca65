package com.ibm.integratedrepository.webapp.cdi.event;

/**
 * Enumeration of the event for executing tools.<br>
 * This is referred from {@link com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier ToolExecutionEventQualidier} annotation.
 * <br>
 * @see GeneratorExecutionEvent
 * @see UploaderExecutionEvent
 */
public enum ToolExecutionEventType {
	/** The system generator execution event. This is fired right before executing generators. */
	PRE_GENERATOR_EXECUTION("PRE_GENERATOR_EXECUTION"),
	/** The system uploader execution event. This is fired right before executing uploaders. */
	PRE_UPLOADER_EXECUTION("PRE_UPLOADER_EXECUTION"),
	/** The system generator execution event. This is fired right after executing generators. */
	POST_GENERATOR_EXECUTION("POST_GENERATOR_EXECUTION"),
	/** The system uploader execution event. This is fired right after executing uploaders. */
	POST_UPLOADER_EXECUTION("POST_UPLOADER_EXECUTION");

	/**
	 * Always equal to the constant name, so toString() gives the same text as name().
	 */
	private String executionEventType = null;

	private ToolExecutionEventType(final String eventType) {
		this.executionEventType = eventType;
	}

	/**
	 *
	 * @return Execution event type
	 */
	public String getExecutionEventType() {
		return executionEventType;
	}

	@Override
	public String toString() {
		return getExecutionEventType();
	}

}
