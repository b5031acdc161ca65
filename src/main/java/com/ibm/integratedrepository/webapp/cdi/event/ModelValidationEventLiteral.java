/*
 * Runtime instance of ModelValidationEventQualifier carrying one ModelValidationEventType, letting
 * validation observers for one model type be selected from a value rather than from an annotation
 * written in code.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier;

import java.util.Objects;

import javax.enterprise.util.AnnotationLiteral;

/**
 *
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier
 * @see ModelValidationEventType
 */
public class ModelValidationEventLiteral extends AnnotationLiteral<ModelValidationEventQualifier> implements ModelValidationEventQualifier {

	private static final long serialVersionUID = 7974091021772607357L;

	private ModelValidationEventType modelValidationEventType;

	/**
	 *
	 * @param modelValidationEventType {@link ModelValidationEventType}: Non-null
	 */
	public ModelValidationEventLiteral(final ModelValidationEventType modelValidationEventType) {
		// Check
		Objects.requireNonNull(modelValidationEventType);

		// Reached only with a non-null argument, since requireNonNull throws NullPointerException
		// on null, so value() never returns null.
		this.modelValidationEventType = modelValidationEventType;
	}

	@Override
	public ModelValidationEventType value() {
		return modelValidationEventType;
	}
}
