/*
 * Looks up one configuration value by name across servlet init parameters, system properties and
 * environment variables, returning the first non-empty value found or else the default. The
 * reverseOrder flag flips which source has priority.
 */
package com.ibm.integratedrepository.webapp.util;

import javax.servlet.ServletContext;

public class SystemConfigFinderUtil {

	private SystemConfigFinderUtil() {

	}

	/**
	 * With no default supplied, the result is null when no source has a value.
	 */
	public final static String getProperty(String name, ServletContext servletContext, boolean reverseOrder) {
		return getProperty(name, null, servletContext, reverseOrder);
	}

	public final static String getProperty(String name, String defaultValue, ServletContext servletContext, boolean reverseOrder) {

		if (reverseOrder) {
			return getPropertyInReverseOrder(name, defaultValue, servletContext);
		} else {
			return getPropertyInNormalOrder(name, defaultValue, servletContext);
		}

	}

	/**
	 * Checks the servlet init parameter first (skipped when servletContext is null), then the
	 * system property via SystemPropertyUtil, then the environment variable; empty strings count
	 * as unset. For example, when both the init parameter and the environment variable are set,
	 * the init parameter is returned.
	 */
	private final static String getPropertyInNormalOrder(String name, String defaultValue, ServletContext servletContext) {

		if (servletContext != null) {

			String initParamValue = servletContext.getInitParameter(name);

			if (StringUtil.isNotEmpty(initParamValue)) {
				return initParamValue;
			}
		}

		String sysPropValue = SystemPropertyUtil.getSystemProperty(name);

		if (StringUtil.isNotEmpty(sysPropValue)) {
			return sysPropValue;
		}

		String envValue = System.getenv(name);

		if (StringUtil.isNotEmpty(envValue)) {
			return envValue;
		}

		return defaultValue;
	}

	/**
	 * The mirror of the normal order: the environment variable wins, then the system property,
	 * then the init parameter, so the same example returns the environment value.
	 */
	private final static String getPropertyInReverseOrder(String name, String defaultValue, ServletContext servletContext) {

		String envValue = System.getenv(name);

		if (StringUtil.isNotEmpty(envValue)) {
			return envValue;
		}

		String sysPropValue = SystemPropertyUtil.getSystemProperty(name);

		if (StringUtil.isNotEmpty(sysPropValue)) {
			return sysPropValue;
		}

		if (servletContext != null) {

			String initParamValue = servletContext.getInitParameter(name);

			if (StringUtil.isNotEmpty(initParamValue)) {
				return initParamValue;
			}
		}

		return defaultValue;
	}

}
