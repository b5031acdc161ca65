/*
 * Read-only view of an HTTP reply: status, headers, message and body as text or typed.
 */
package com.ibm.integratedrepository.webapp.service.client;

import java.util.List;

public interface RestServiceClientResponse
{
	public int getStatusCode();
	public List<String> getHeader(String name);
	public String getMessage();
	public String getResponseAsString();
	public <T> T getResponseAs(Class<T> clazz);
}
