/*
 * Declares lookup of message text by key, with overloads that vary by locale, by format arguments
 * and by what happens on a missing key. In AbstractMessageText the overloads declaring
 * IllegalArgumentException throw it, the defaultMessage ones return the default, and the Safely
 * ones return fixed text.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import java.util.Locale;

public interface MessageText {
	public String getMessageText(String key) throws IllegalArgumentException;
	public String getMessageText(String key, Locale locale) throws IllegalArgumentException;
	public String getMessageText(String key, String defaultMessage);
	public String getMessageText(String key, String defaultMessage, Locale locale);
	/**
	 * getMessageText(key, "x") binds to the defaultMessage overload, not this one; pass new
	 * Object[]{"x"} to format with it.
	 */
	public String getMessageText(String key, Object... args) throws IllegalArgumentException;
	public String getMessageText(String key, Object[] args, Locale locale) throws IllegalArgumentException;
	public String getMessageText(String key, Object[] args, String defaultMessage);
	public String getMessageText(String key, Object[] args, String defaultMessage, Locale locale);
	public String getMessageTextSafely(String key);
	public String getMessageTextSafely(String key, Locale locale);
	public String getMessageTextSafely(String key, Object... args);
	public String getMessageTextSafely(String key, Object[] args, Locale locale);
}
