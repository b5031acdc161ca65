/*
 * Picks and instantiates the factory class for MessageTextFactory. find checks the system property
 * first, then the class name stored under MESSAGETEXT_RESOURCE_FACTORY, then the supplied default,
 * and an empty string at either step falls through to the next. The chosen class is loaded and its
 * Map constructor is called with the config map.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import com.ibm.integratedrepository.webapp.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.util.Map;

public class MessageTextFactoryFinder {

	/** not instantiable */
	private MessageTextFactoryFinder() {
	}

	/*
	 * Search order: 1. System property 2. Factory class name in the config
	 * map 3. Default implementation class
	 */
	protected static Object find(String factoryPropertyName,
			String defaultImplClassName, Map<Object, Object> config) {

		String systemProperty = System.getProperty(factoryPropertyName);
		if (systemProperty != null && systemProperty.length() != 0) {
			return newInstance(systemProperty, config);
		}

		// config must not be null here, and a non-String value fails the cast with
		// ClassCastException.
		String factoryImplClassName = (String) config.get(MessageTextFactory.MESSAGETEXT_RESOURCE_FACTORY);
		if (factoryImplClassName != null && factoryImplClassName.length() != 0) {
			return newInstance(factoryImplClassName, config);
		}

		return newInstance(defaultImplClassName, config);
	}

	private static Object newInstance(String className,
			Map<?, ?> config) {
		Class<?> clazz = ReflectionUtil
				.forName(className);
		Constructor<?> constructor = ReflectionUtil.getConstructor(clazz,
				new Class[] { Map.class });
		Object obj = ReflectionUtil.newInstance(constructor,
				new Object[] {config});
		return obj;
	}
}
