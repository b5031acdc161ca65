package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;

/**
 * The event for the lifecycle operation of web application.
 *
 */
public class WebApplicationLifecycleEvent {

	private WebApplicationConfig webApplicationConfig ;

	/**
	 *
	 * @param webApplicationConfig {@link WebApplicationConfig}: Non-null
	 */
	public WebApplicationLifecycleEvent(final WebApplicationConfig webApplicationConfig) {
		// Not null-checked, despite the documented non-null contract.
		this.webApplicationConfig = webApplicationConfig;
	}

	/**
	 *
	 * @return {@link WebApplicationConfig}
	 */
	public WebApplicationConfig getWebApplicationConfig() {
		return webApplicationConfig;
	}

}
