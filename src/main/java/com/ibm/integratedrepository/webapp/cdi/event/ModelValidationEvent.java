package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.Objects;

/**
 * The event that validates model.<br>
 * Observer methods should be annotated by {@link com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier ModelValidationEventQualifier} annotation.
 * @see ModelValidationEventType
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier
 */
public class ModelValidationEvent {

	private RequestUser requestUser;
	private ModelOperationEventType operationEventType;
	private MethodType methodType;
	private ModelValidationOperatingType operatingType;
	private AbstractModel model;

	/**
	 *
	 * @param requestUser {@link RequestUser}: Non-null
	 * @param operationEventType {@link ModelOperationEventType}: Non-null
	 * @param methodType {@link MethodType}
	 * @param operatingType {@link ModelValidationOperatingType}
	 * @param model {@link AbstractModel}: Non-null
	 */
	public ModelValidationEvent(final RequestUser requestUser, final ModelOperationEventType operationEventType, final MethodType methodType,
			final ModelValidationOperatingType operatingType, final AbstractModel model) {
		// Check
		Objects.requireNonNull(requestUser);
		// requestUser, operationEventType and model fail fast with NullPointerException;
		// methodType and operatingType are not checked and may be null.
		Objects.requireNonNull(operationEventType);
		Objects.requireNonNull(model);

		this.requestUser = requestUser;
		this.operationEventType = operationEventType;
		// Stored without a check; observers must handle a null method type.
		this.methodType = methodType;
		// Stored without a check; observers must handle a null operating type, which is neither
		// PER_MODEL nor BULK_MODELS.
		this.operatingType = operatingType;
		this.model = model;
	}

	public AbstractModel getModel() {
		return model;
	}

	public RequestUser getRequestUser() {
		return requestUser;
	}

	public ModelOperationEventType getOperationEventType() {
		return operationEventType;
	}

	/**
	 * May return null, because the constructor does not check this argument.
	 */
	public MethodType getMethodType() {
		return methodType;
	}

	public ModelValidationOperatingType getOperatingType() {
		return operatingType;
	}
}
