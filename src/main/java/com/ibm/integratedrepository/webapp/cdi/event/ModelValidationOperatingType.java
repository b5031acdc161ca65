package com.ibm.integratedrepository.webapp.cdi.event;

/**
 * Enumeration of the model operating type.<br>
 * This could be used to indicate whether the operation is per model or bulk.
 */
public enum ModelValidationOperatingType {
	/**
	 * Order matters only if code uses ordinal(); new constants should go at the end.
	 */
	PER_MODEL,
	BULK_MODELS;
}
