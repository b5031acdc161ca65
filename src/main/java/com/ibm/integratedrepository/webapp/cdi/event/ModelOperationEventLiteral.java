/*
 * Runtime instance of ModelOperationEventQualifier holding one ModelOperationEventType, so code
 * can pick the qualifier for a model operation, such as PRE_CREATE, from a value at run time.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelOperationEventQualifier;

import java.util.Objects;

import javax.enterprise.util.AnnotationLiteral;

/**
 *
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ModelOperationEventQualifier
 * @see ModelOperationEventType
 */
public class ModelOperationEventLiteral extends AnnotationLiteral<ModelOperationEventQualifier> implements ModelOperationEventQualifier {

	private static final long serialVersionUID = -8902901768055347918L;

	private ModelOperationEventType modelOperationEventType;

	/**
	 *
	 * @param modelOperationEventType {@link ModelOperationEventType}: Non-null
	 */
	public ModelOperationEventLiteral(final ModelOperationEventType modelOperationEventType) {
		// check
		Objects.requireNonNull(modelOperationEventType);

		// The requireNonNull above throws NullPointerException first, so this field is never null
		// and value() never returns null.
		this.modelOperationEventType = modelOperationEventType;
	}

	@Override
	public ModelOperationEventType value() {
		return modelOperationEventType;
	}
}
