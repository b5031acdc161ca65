package com.ibm.integratedrepository.webapp.cdi.event;

/**
 * Enumeration of HTTP request methods.
 */
public enum MethodType {
	/**
	 * Constants are referenced by name; renaming one breaks any code that matches on it.
	 */
	GET,
	PUT,
	POST,
	DELETE,
	PATCH,
	HEAD,
	OPTIONS
}
