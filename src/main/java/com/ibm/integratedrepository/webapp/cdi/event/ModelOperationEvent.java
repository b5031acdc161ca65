package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.List;
import java.util.Optional;

import javax.ws.rs.core.UriInfo;

/**
 * The event represents the operation to models.<br>
 * Observer methods should be annotated by {@link com.ibm.integratedrepository.webapp.cdi.qualifier.ModelOperationEventQualifier ModelOperationEventQualifier} annotation.<br>
 * If you want to handle concrete operations (or event type), you can refer the follows:
 * <ul>
 * <li>Use {@link com.ibm.integratedrepository.webapp.cdi.qualifier.ModelOperationEventQualifier ModelOperationEventQualifier} with concrete {@link ModelOperationEventType} type</li>
 * <li>Find concrete operations using {@link #getModelOperationEventType()}, and cast types if necessary.</li>
 * </ul>
 * @see ModelOperationEventType
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ModelOperationEventQualifier
 */
public class ModelOperationEvent {

	private UriInfo uriInfo;
	private RequestUser requestUser;
	private ModelOperationEventType modelOperationEventType;
	private Optional<AbstractModel> targetModel;
	private Optional<List<AbstractModel>> outputModels;

	/**
	 *
	 * @param uriInfo {@link UriInfo}
	 * @param requestUser {@link RequestUser}
	 * @param targetModel {@link AbstractModel} that has model information. Null is accepted.
	 * @param outputs List which has {@link AbstractModel}. If null is passed, the outputModels will be Optional.empty(). otherwise, outputModels will have passed {@link List}, but the list could be empty.
	 * @param modelOperationEventType {@link ModelOperationEventType}: Non-null
	 */
	@SuppressWarnings("unchecked")
	public ModelOperationEvent(final UriInfo uriInfo, final RequestUser requestUser, final ModelOperationEventType modelOperationEventType,
			final AbstractModel targetModel, final List<? extends AbstractModel> outputs) {
		this.uriInfo = uriInfo;
		this.requestUser = requestUser;
		this.modelOperationEventType = modelOperationEventType;
		// A null target becomes Optional.empty(), so getTargetModel() never returns null.
		this.targetModel = Optional.ofNullable(targetModel);
		// Null outputs map to Optional.empty(), while an empty list stays present as
		// Optional.of(emptyList); observers must treat "no list" and "empty list" as different
		// cases.
		if (outputs == null) {
			this.outputModels = Optional.empty();
		} else {
			// Optional.of is safe here because the null case was handled above; the list itself is
			// kept as passed, not copied.
			this.outputModels = Optional.of((List<AbstractModel>) outputs);
		}
	}

	public UriInfo getUriInfo() {
		return uriInfo;
	}

	public RequestUser getRequestUser() {
		return requestUser;
	}

	/**
	 * Never null for events built by this constructor; check isPresent() before get().
	 */
	public Optional<AbstractModel> getTargetModel() {
		return targetModel;
	}

	public Optional<List<AbstractModel>> getOutputModels() {
		return outputModels;
	}

	public ModelOperationEventType getModelOperationEventType() {
		return modelOperationEventType;
	}

}
