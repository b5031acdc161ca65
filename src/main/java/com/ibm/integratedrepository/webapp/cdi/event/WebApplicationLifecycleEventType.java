package com.ibm.integratedrepository.webapp.cdi.event;

/**
 * Enumeration of the lifecycle event type of web application .<br>
 * This is referred from {@link com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier WebApplicationLifecycleEventQualifier} annotation.
 * <br>
 * @see WebApplicationLifecycleEvent
 */
public enum WebApplicationLifecycleEventType {
	/** Fired after the web application is initialized */
	POST_INITIALIZED("POST_INITIALIZED"),
	/** Fired right before the web application is destroyed */
	PRE_DESTROY("PRE_DESTROY");

	/**
	 * The string matches the constant name, so toString() and name() give the same text.
	 */
	private String lifecycleEventType = null;

	private WebApplicationLifecycleEventType(final String lifecycleEventType) {
		this.lifecycleEventType = lifecycleEventType;
	}

	/**
	 *
	 * @return Lifecycle event type
	 */
	public String getLifecycleEventType() {
		return lifecycleEventType;
	}

	@Override
	public String toString() {
		return getLifecycleEventType();
	}

}
