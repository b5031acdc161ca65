/*
 * Declares a closable REST client: callers set a target URI, query parameters, accepted and
 * content media types, each returning a RestServiceClient so calls chain, then issue one HTTP verb
 * that yields a RestServiceClientResponse or throws ServiceRuntimeException.
 */
package com.ibm.integratedrepository.webapp.service.client;

import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;

import java.io.Closeable;

import javax.ws.rs.core.MediaType;

public interface RestServiceClient extends Closeable
{
	public void setTargetUri(String targetUri);
	public RestServiceClient setTargetUri(String baseUri, String path, String query);
	public String getTargetUri();
	public RestServiceClient queryParam(String name, Object... values);
	public RestServiceClient accept(MediaType... mediaTypes);
	public RestServiceClient contentType(MediaType mediaType);
	public RestServiceClientResponse put(Object entity) throws ServiceRuntimeException;
	public RestServiceClientResponse get() throws ServiceRuntimeException;
	public RestServiceClientResponse delete() throws ServiceRuntimeException;
	public RestServiceClientResponse options() throws ServiceRuntimeException;
	public RestServiceClientResponse head() throws ServiceRuntimeException;
	public RestServiceClientResponse post(Object entity) throws ServiceRuntimeException;
	/**
	 * Redeclared without the IOException of Closeable, so callers need no checked exception
	 * handling.
	 */
	@Override
	public void close();
}
