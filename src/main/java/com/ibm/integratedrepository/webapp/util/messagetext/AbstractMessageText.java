/*
 * Resolves message keys to localized text and fills in placeholders with java.text.MessageFormat,
 * leaving the key lookup itself to subclasses through resolveKey. Every public overload funnels
 * into getMessageInternal, which returns null when the key is null or cannot be resolved. The
 * overloads then either throw IllegalArgumentException or return a caller-supplied default. The
 * Safely variants route to the default-returning overloads with a fixed placeholder text, so a
 * missing key yields that text instead of an exception.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import com.ibm.integratedrepository.webapp.util.logger.Logger;

import java.text.MessageFormat;
import java.util.Locale;

public abstract class AbstractMessageText implements MessageText{
	
	/**
	 * Captured once when the class loads, so later changes to the JVM default locale do not reach
	 * it.
	 */
	protected static final Locale DEFAULT_LOCALE = Locale.getDefault();
	/**
	 * Text returned by the getMessageTextSafely variants when a key cannot be resolved.
	 */
	private static final String MSG_NOT_FOUND = "message not found";
	protected final Logger log = Logger.getLogger(getClass());
	
	/**
	 * A null return means the key was not found for that locale, and every caller treats it that
	 * way.
	 */
	protected abstract MessageFormat resolveKey(String key, Locale locale);

	protected String getMessageInternal(String key, Object[] args,
			Locale locale) {
		// A null locale falls back to the default, so callers may pass null freely; a null key
		// returns null before any lookup.
		if (locale == null){
			locale = DEFAULT_LOCALE;
		}
		
		if (key == null){
			return null;
		}

		String message = null;
		MessageFormat messageFormat = null;
		messageFormat = resolveKey(key,locale);
		if (messageFormat != null) {
			// MessageFormat is not thread-safe, and a subclass may hand back a shared cached
			// instance, as ResourceBundleMessageText does.
			synchronized (messageFormat) {
				message = messageFormat.format(constructArguments(args));
			}
		}
		if(messageFormat == null){
			return null;
		}
		return message;
	}

	private Object[] constructArguments(Object[] args) {
		// With no arguments, placeholders stay literal: the pattern "Hello {0}" with null args
		// formats to "Hello {0}".
		if (args == null) {
			return new Object[0];
		}
		return args;
	}
	
	@Override
	public String getMessageText(String key) throws IllegalArgumentException {
		String msg = this.getMessageInternal(key, null, DEFAULT_LOCALE);
		if (msg != null) {
			return msg;
		}
		throw new IllegalArgumentException("key [" + key + "] is not found.");
	}

	@Override
	public String getMessageText(String key, Locale locale)
			throws IllegalArgumentException {
		String msg = this.getMessageInternal(key, null, locale);
		if (msg != null){
			return msg;
		}
		throw new IllegalArgumentException("key [" + key + "] is not found.");
	}

	@Override
	public String getMessageText(String key, String defaultMessage) {
		String msg = this.getMessageInternal(key, null, DEFAULT_LOCALE);
		if (msg != null) {
			return msg;
		}
		return defaultMessage;
	}

	@Override
	public String getMessageText(String key, String defaultMessage,
			Locale locale) {
		String msg = this.getMessageInternal(key, null, locale);
		if (msg != null){
			return msg;
		}
		return defaultMessage;
	}

	@Override
	public String getMessageText(String key, Object... args) throws IllegalArgumentException {
		String msg = this.getMessageInternal(key, args, DEFAULT_LOCALE);
		if (msg != null){
			return msg;
		}
		throw new IllegalArgumentException("key [" + key + "] is not found.");
	}

	@Override
	public String getMessageText(String key, Object[] args, Locale locale)
			throws IllegalArgumentException {
		String msg = this.getMessageInternal(key, args, locale);
		if (msg != null) {
			return msg;
		}
		throw new IllegalArgumentException("key [" + key + "] is not found.");
	}

	@Override
	public String getMessageText(String key, Object[] args,
			String defaultMessage) {
		String msg = this.getMessageInternal(key, args, DEFAULT_LOCALE);
		if (msg != null){
			return msg;
		}
		return defaultMessage;
	}

	@Override
	public String getMessageText(String key, Object[] args,
			String defaultMessage, Locale locale) {
		String msg = this.getMessageInternal(key, args, locale);
		if (msg != null) {
			return msg;
		}
		return defaultMessage;
	}

	@Override
	public String getMessageTextSafely(String key) {
		return getMessageText(key,MSG_NOT_FOUND);
	}

	@Override
	public String getMessageTextSafely(String key, Locale locale) {
		return getMessageText(key,MSG_NOT_FOUND,locale);
	}

	@Override
	public String getMessageTextSafely(String key, Object... args) {
		return getMessageText(key,args,MSG_NOT_FOUND);
	}

	@Override
	public String getMessageTextSafely(String key, Object[] args, Locale locale) {
		return getMessageText(key,args,MSG_NOT_FOUND,locale);
	}
}
