package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModelValidator;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.ModelValidatorUtil;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

/**
 * Primitive type model validator.
 * 
 * Listen primitive type's ModelValidationEvent.
 * 
 * @see com.ibm.integratedrepository.webapp.model.AbstractModelValidator
 * 
 */
@Dependent
public class PrimitiveTypeValidator extends AbstractModelValidator<PrimitiveType> {

	/**
	 * Used only to look up existing primitive types for the name uniqueness checks.
	 */
	@Inject
	protected PrimitiveTypePersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	
	/**
	 * Validate primitive type models.
	 * 
	 * @param event : validation event
	 * @param eventMetaData : event's metadata
	 */
	@Override
	public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.PRIMITIVE_TYPE) ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {
		// The cast assumes the qualifier only routes primitive type events here; any other model
		// would throw ClassCastException.
		PrimitiveType model = (PrimitiveType)event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		List<ResponseMessage> respmsgs = this.createResponseMessages();
		
		// Each pre-operation case validates first and modifies the model only when no error or
		// fatal message was produced, so a rejected request leaves the model unchanged.
		switch(opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
			if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				// The uniqueness query runs only after the basic checks pass, so no database
				// lookup is made for an invalid model.
				respmsgs = this.validateUniqueOnCreating(respmsgs, model, user);
			}
			if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
			}
			break;
			
		case PRE_UPDATE:
			respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
			// Runs even if the previous check failed, so both sets of messages are reported
			// together.
			respmsgs =ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
			if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				respmsgs = this.validateUniqueOnUpdating(respmsgs, model, user);
			}
			if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnUpdating(model, user);
			}
			break;
					
		case PRE_DELETE:
			respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
			// Deletion only validates and never modifies the model.
			respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting(respmsgs, model, user);
			break;
					
		case PRE_LOCK:
			respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
			if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnLocking(model, user);
			}
			break;
					
		case PRE_UNLOCK:
			respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
			if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnUnlocking(model, user);
			}
			break;

		// Other operation types pass through without checks.
		default:
			break;
		}
		
		// Messages are gathered across all steps and thrown once, so the caller receives every
		// error together.
		if(ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}

	
	/**
	 * Check if there is a model with same name in DB.
	 * 
	 * @param messages : response messages
	 * @param model : primitive type model to validate
	 * @param user : request user
	 * @return list of response message, error if validation error is found
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, PrimitiveType model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();
		
		//Query is name
		ModelQuery modelQuery = new ModelQuery();
		// Exact name match across all stored primitive types; any hit means the name is taken.
		modelQuery.addSelector("name", name); // name

		Optional<PrimitiveType> optionalModel = this.modelPersister.findOne(modelQuery);
		// Only one error is added however many duplicates exist, because findOne returns at most
		// one model.
		optionalModel.ifPresent(t -> 
		messages.add(this.createErrorResponseMessage(this.getMessageText().getMessageTextSafely
				("IRCF2010E", 
						new Object[] {ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, 
						locale), 
				null)));

		return messages;
	}
	
	
	/**
	 * Check if there is a model with same name in DB except the model's _id.
	 * 
	 * @param messages : response messages
	 * @param model : primitive type model to validate
	 * @param user : request user
	 * @return list of response message, error if validation error is found
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, PrimitiveType model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();
		
		//Query is name
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name); // name
		// Excludes the model being updated, so saving it under its own unchanged name is not
		// reported as a duplicate.
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());

		Optional<PrimitiveType> optionalModel = this.modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(t -> 
		messages.add(this.createErrorResponseMessage(this.getMessageText().getMessageTextSafely
				("IRCF2010E", 
						new Object[] {ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, 
						locale), 
				null)));

		return messages;
	}
	
}
