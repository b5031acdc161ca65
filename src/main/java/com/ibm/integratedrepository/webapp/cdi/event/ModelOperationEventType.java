/*
 * Fixed set of before and after pairs of model operations, from validate to unlock, where each
 * constant stores a string identical to its own name.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

/**
 * Enumeration of the operation type to models.
 * @see ModelOperationEvent
 */
public enum ModelOperationEventType {
	PRE_VALIDATE("PRE_VALIDATE"),
	POST_VALIDATE("POST_VALIDATE"),
	PRE_FIND("PRE_FIND"),
	POST_FIND("POST_FIND"),
	PRE_CREATE("PRE_CREATE"),
	POST_CREATE("POST_CREATE"),
	PRE_UPDATE("PRE_UPDATE"),
	POST_UPDATE("POST_UPDATE"),
	PRE_DELETE("PRE_DELETE"),
	POST_DELETE("POST_DELETE"),
	PRE_LOCK("PRE_LOCK"),
	POST_LOCK("POST_LOCK"),
	PRE_UNLOCK("PRE_UNLOCK"),
	POST_UNLOCK("POST_UNLOCK");

	/**
	 * Set once by the constructor and null only until then.
	 */
	private String operationEventType = null;

	private ModelOperationEventType(final String operationEventType) {
		this.operationEventType = operationEventType;
	}

	/**
	 *
	 * @return Operation event type
	 */
	public String getOperationEventType() {
		return operationEventType;
	}

	@Override
	public String toString() {
		// Returns the stored string, so POST_DELETE.toString() yields "POST_DELETE", the same as
		// name().
		return getOperationEventType();
	}

}
