/*
 * Abstract entry point for creating MessageText instances. newInstance hands the choice of
 * concrete factory to MessageTextFactoryFinder, which builds it reflectively, passing the config
 * map to its constructor. Every subclass therefore needs a constructor taking a single Map.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageTextFactory {

	/**
	 * Config-map key whose value names the factory class; consulted only when the system property
	 * is unset or empty.
	 */
	public static final String MESSAGETEXT_RESOURCE_FACTORY = "com.ibm.integratedrepository.webapp.util.messagetext.MESSAGE_TEXT_FACTORY";
	/**
	 * System property naming the factory class; it takes precedence over the config map.
	 */
	public static final String FACTORY_PROPERTY_NAME = "com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory";
	private static final String DEFAULT_FACTORY_IMPL_CLASSNAME = "com.ibm.integratedrepository.webapp.util.messagetext.ResourceBundleMessageTextFactory";
	protected Map<Object, Object> config = null;

	public MessageTextFactory(Map<Object, Object> config) {
		this.config = config;
	}

	/**
	 * Passes an empty map, so selection falls to the system property or the default class.
	 */
	public static MessageTextFactory newInstance() {
		MessageTextFactory factory = (MessageTextFactory) MessageTextFactoryFinder
				.find(FACTORY_PROPERTY_NAME, DEFAULT_FACTORY_IMPL_CLASSNAME,
						new HashMap<Object, Object>());
		return factory;
	}

	public static MessageTextFactory newInstance(Map<Object, Object> config) {
		MessageTextFactory factory = (MessageTextFactory) MessageTextFactoryFinder
				.find(FACTORY_PROPERTY_NAME, DEFAULT_FACTORY_IMPL_CLASSNAME,
						config);
		return factory;
	}

	public abstract MessageText createMessageText(String source);
	
	public abstract void reloadMessageText();
}
