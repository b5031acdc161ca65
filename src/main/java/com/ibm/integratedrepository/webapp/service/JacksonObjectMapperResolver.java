package com.ibm.integratedrepository.webapp.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

/**
 * Gives the JAX-RS JSON provider a plain Jackson mapper. Without it the runtime's provider also
 * reads the JAXB annotations on the models, so a property's JSON name becomes its XML element
 * name (Code.codedValues would be "CodedValue"), unlike the stored documents and JsonUtil.
 */
@Provider
public class JacksonObjectMapperResolver implements ContextResolver<ObjectMapper> {

	/**
	 * One mapper with default settings serves every type and request, and nothing here changes its
	 * settings after construction.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper();

	@Override
	public ObjectMapper getContext(Class<?> type) {
		// The requested type is ignored, so every class gets the same mapper.
		return objectMapper;
	}
}
