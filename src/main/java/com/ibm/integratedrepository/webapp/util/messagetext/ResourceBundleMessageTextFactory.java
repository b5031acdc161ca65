/*
 * Default factory chosen by MessageTextFactoryFinder. Each createMessageText call builds a new
 * ResourceBundleMessageText from the basename list and remembers it. getMessageText returns the
 * most recent one, or null before the first call. Reloading is unsupported and throws.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import java.util.Map;

public class ResourceBundleMessageTextFactory extends MessageTextFactory {

	private ResourceBundleMessageText messageSource = null;
	private Map<Object, Object> config = null;
	
	public ResourceBundleMessageTextFactory(Map<Object, Object> map) {
		super(map);
		config = map;
	}

	@Override
	public MessageText createMessageText(String source) {
		ResourceBundleMessageText msgsrc = new ResourceBundleMessageText(source);
		messageSource = msgsrc;
		return msgsrc;
	}

	@Override
	public void reloadMessageText() {
		throw new UnsupportedOperationException(
				"this version does not support this method.");
	}
	
	public MessageText getMessageText(){
		return this.messageSource;
	}

	public Map<Object,Object> getConfigMap(){
		return this.config;
	}
}
