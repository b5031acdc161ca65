/*
 * Holds two shared Jackson mappers that are configured alike, except that one indents its output.
 * Both leave out null fields when writing, ignore unknown properties when reading and write beans
 * that have no properties instead of failing. Checked and argument errors from Jackson are
 * rethrown as ServiceRuntimeException. The date helpers format through Iso8601DateFormatter.
 */
package com.ibm.integratedrepository.webapp.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;

import java.io.IOException;
import java.util.Date;

/**
 * JSON utility class.
 *
 */
public final class JsonUtil {

	private static ObjectMapper objectMapper = null;
	private static ObjectMapper objectMapperPrettyPrint = null;
	static {
		objectMapper = new ObjectMapper();
		objectMapperPrettyPrint = new ObjectMapper();
		// Fields that hold null are left out of the JSON entirely, so an object whose only field
		// is null serializes as {}.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapperPrettyPrint.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		objectMapperPrettyPrint.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		objectMapperPrettyPrint.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		objectMapper.configure(SerializationFeature.INDENT_OUTPUT, false);
		objectMapperPrettyPrint.configure(SerializationFeature.INDENT_OUTPUT, true);
	}
	
	private JsonUtil() {}
	
	/**
	 * Returns the shared compact mapper itself. Any configuration change made on it affects every
	 * later call here except pretty-printed toJson.
	 */
	public static final ObjectMapper getObjectMapper() { 
		return objectMapper;
	}
	
	public static final String toJson(final Object obj) throws ServiceRuntimeException {
	    return toJson(obj, false);
	}
	
	public static final String toJson(final Object obj, final boolean prettyPrint) throws ServiceRuntimeException {
		try {
			return (prettyPrint == true) ? objectMapperPrettyPrint.writeValueAsString(obj) : objectMapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new ServiceRuntimeException(e);
		}
	}
	
	/**
	 * Jackson's convertValue reports failures as IllegalArgumentException, which is rethrown as
	 * ServiceRuntimeException to match the other helpers.
	 */
	public static final <T> T convertValue(Object fromValue, Class<T> toValueType) {
		try {	
			return objectMapper.convertValue(fromValue, toValueType);
		} catch (IllegalArgumentException e) {
			throw new ServiceRuntimeException(e);
		}
	}
	
	public static final <T> T readValue(String json, Class<T> toValueType) {
		try {	
			return objectMapper.readValue(json, toValueType);
		} catch (IOException e) {
			throw new ServiceRuntimeException(e);
		}
	}
	
	/**
	 * To return current ISO8601 time format String.
	 * @return ISO8601 date time with a "+hh:mm" time zone offset, ex.2016-02-13T22:43:07.250-05:00
	 */
	public static final String getCurrentDateIso8601FormatString() {
		return getDateIso8601FormatString(new Date());
	}
	
	public static final String getDateIso8601FormatString(Date date) {
		// Null is rejected here because Iso8601DateFormatter.format would otherwise return the
		// text "null".
		if(date == null) {
			throw new IllegalArgumentException("arg date is null.");
		}
		return Iso8601DateFormatter.format(date);
	}
	
}
