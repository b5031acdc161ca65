/*
 * Runtime instance of ToolExecutionEventQualidier holding one ToolExecutionEventType, so the pre
 * or post generator or uploader phase can be chosen as a qualifier from a value.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier;

import javax.enterprise.util.AnnotationLiteral;

/**
 *
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier
 * @see ToolExecutionEventType
 */
public class ToolExecutionEventLiteral extends AnnotationLiteral<ToolExecutionEventQualidier> implements ToolExecutionEventQualidier {

	private static final long serialVersionUID = 6760485490645395385L;

	private ToolExecutionEventType toolExecutionEventType;

	/**
	 *
	 * @param toolExecutionEventType {@link ToolExecutionEventType}: Non-null
	 */
	public ToolExecutionEventLiteral(final ToolExecutionEventType toolExecutionEventType) {
		this.toolExecutionEventType = toolExecutionEventType;
	}

	@Override
	public ToolExecutionEventType value() {
		// Returns the type given to the constructor; AnnotationLiteral's equality compares this
		// member.
		return toolExecutionEventType;
	}

}
