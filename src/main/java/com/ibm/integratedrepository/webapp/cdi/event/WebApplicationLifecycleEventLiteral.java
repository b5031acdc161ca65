/*
 * Runtime instance of WebApplicationLifecycleEventQualifier holding one
 * WebApplicationLifecycleEventType, letting POST_INITIALIZED or PRE_DESTROY be chosen as the
 * qualifier from a value for a lifecycle event.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier;

import javax.enterprise.util.AnnotationLiteral;

/**
 *
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier
 * @see WebApplicationLifecycleEventType
 */
public class WebApplicationLifecycleEventLiteral extends AnnotationLiteral<WebApplicationLifecycleEventQualifier> implements WebApplicationLifecycleEventQualifier {

	/**
	 * Fixed because AnnotationLiteral is Serializable; a stable value lets serialized literals be
	 * read back.
	 */
	private static final long serialVersionUID = -2317041280769767390L;

	private WebApplicationLifecycleEventType webApplicationLifecycleEventType;

	/**
	 *
	 * @param webApplicationLifecycleEventType {@link WebApplicationLifecycleEventType}: Non-null
	 */
	public WebApplicationLifecycleEventLiteral(final WebApplicationLifecycleEventType webApplicationLifecycleEventType) {
		this.webApplicationLifecycleEventType = webApplicationLifecycleEventType;
	}

	@Override
	public WebApplicationLifecycleEventType value() {
		// AnnotationLiteral's equals and hashCode read this member.
		return webApplicationLifecycleEventType;
	}

}
