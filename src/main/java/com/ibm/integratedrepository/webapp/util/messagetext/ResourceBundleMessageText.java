/*
 * Looks up message patterns in one or more resource bundles read as UTF-8, returning the first
 * match across the configured basenames in order. resolve loads each bundle through the thread
 * context class loader and Utf8ResourceBundleControl. getMessageFormat then parses the bundle
 * string into a MessageFormat cached per bundle and key. Missing bundles or keys become null,
 * which the base class turns into an exception or a default.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceBundleMessageText extends AbstractMessageText {

	private static final char CHAR_COMMA = ',';

	private String[] basenameArray = null;

	/**
	 * Outer map is keyed by ResourceBundle instance and holds plain HashMaps keyed by message key;
	 * those inner maps are only touched inside the synchronized block below.
	 */
	private Map<Object, Object> messageFormatcache = new ConcurrentHashMap<Object, Object>();

	private static final ResourceBundle.Control RESOURCE_BUNDLE_CONTROL_WITH_UTF8_ENCODING = new Utf8ResourceBundleControl();

	protected ResourceBundleMessageText() {

	}

	/**
	 * A list such as "msgs,errors" gives two basenames, searched in that order.
	 */
	protected ResourceBundleMessageText(String basenames) {
		if (basenames.indexOf(CHAR_COMMA) != -1) {
			setBasenameArray(StringUtil.split(basenames, CHAR_COMMA));
		} else {
			setBasename(basenames);
		}
	}

	public void setBasename(String basename) {
		setBasenameArray(new String[] { basename });
	}

	public void setBasenameArray(String[] basenameArray) {
		this.basenameArray = basenameArray;
	}

	@Override
	protected MessageFormat resolveKey(String key, Locale locale) {
		MessageFormat messageFormat = null;
		// Stops at the first hit: with basenames ["a","b"] and the key only in b, a yields null
		// and b's format is returned. The no-arg constructor leaves basenameArray null, so a
		// basename must be set before any lookup.
		for (int i = 0; (messageFormat == null) && (i < this.basenameArray.length); i++) {
			messageFormat = resolve(this.basenameArray[i], key, locale);
		}
		return messageFormat;
	}

	protected MessageFormat resolve(String basename, String key, Locale locale) {
		try {
			ResourceBundle bundle = ResourceBundle
					.getBundle(
							basename,
							locale,
							Thread.currentThread().getContextClassLoader(),
							RESOURCE_BUNDLE_CONTROL_WITH_UTF8_ENCODING);
			try {
				MessageFormat messageFormat = getMessageFormat(bundle, key);
				// Cached formats are parsed with the default locale, so another locale gets a
				// fresh, uncached copy of the pattern that formats numbers and dates for that
				// locale.
				if (messageFormat != null && !locale.equals(messageFormat.getLocale())) {
					messageFormat = new MessageFormat(messageFormat.toPattern(), locale);
				}
				return messageFormat;
			} catch (MissingResourceException ex) {
				// key not found in this bundle - return null
			}
		} catch (MissingResourceException ex) {
			// no such bundle - return null
		}
		return null;
	}

	protected MessageFormat getMessageFormat(ResourceBundle bundle, String key)
			throws MissingResourceException {
		// The check-then-insert on the inner HashMap must happen as one step.
		synchronized (this.messageFormatcache) {
			// Get cached MessageFormat for the specified key.
			Map<Object, Object> keyMap = (Map<Object, Object>) messageFormatcache
					.get(bundle);
			if (keyMap != null) {
				MessageFormat result = (MessageFormat) keyMap.get(key);
				if (result != null) {
					return result;
				}
			}

			// Retrieve the String resource from the bundle.
			String msg = bundle.getString(key);
			if (msg != null) {
				MessageFormat result = new MessageFormat(msg);
				// Update cache.
				if (keyMap != null) {
					keyMap.put(key, result);
				} else {
					// No cache for this bundle yet.
					keyMap = new HashMap<Object, Object>();
					keyMap.put(key, result);
					this.messageFormatcache.put(bundle, keyMap);
				}
				return result;
			}
		}
		return null;
	}

	public String toString() {
		return getClass().getName() + " with basenames ["
				+ StringUtil.join(this.basenameArray, ",") + "]";
	}
}
