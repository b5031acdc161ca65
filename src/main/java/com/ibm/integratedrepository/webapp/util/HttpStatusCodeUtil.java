/*
 * Classifies HTTP status codes: any 2xx code is success, while 409 and 403 are matched exactly.
 */
package com.ibm.integratedrepository.webapp.util;

public final class HttpStatusCodeUtil {

	// NOT to be instantiated.
	private HttpStatusCodeUtil() {}
	
	public static final boolean isSuccess(int statusCode) {
		// For example, 204 gives true and 300 gives false.
		return (200 <= statusCode && statusCode < 300); 
	}
	
	public static final boolean isConflict(int statusCode) {
		return statusCode == 409;
	}
	
	public static final boolean isForbidden(int statusCode) {
		return statusCode == 403;
	}
}
