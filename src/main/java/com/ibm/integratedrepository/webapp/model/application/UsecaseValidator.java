/*
 * Checks a Usecase model as a CDI observer of validation events qualified for use cases, covering
 * create, update, delete, lock and unlock. validate takes the model, the operation type and the
 * requesting user from the event and runs the matching ModelValidatorUtil checks. For create and
 * update it adds a name-uniqueness lookup through UsecasePersister. All steps write into a single
 * message list. Any error or fatal message left in it at the end is raised as a
 * ModelValidationRuntimeException that carries the full list.
 */
package com.ibm.integratedrepository.webapp.model.application;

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

@Dependent
public class UsecaseValidator extends AbstractModelValidator<Usecase> {
	@Inject protected UsecasePersister modelPersister;
	@Inject protected ModelQueryFactory modelQueryFactory;
	
	@Override
	public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.USECASE) final ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {
		Usecase model = (Usecase)event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		// This list is shared by every step; each validation call adds to it and hands it back.
		List<ResponseMessage> respmsgs = createResponseMessages();
		
		// An operation type with no case here passes through with no check and no change to the
		// model.
		switch(opevent){
			case PRE_CREATE:{
				respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
				
				// Uniqueness is queried only when the general create checks found nothing, so a
				// model that already fails causes no lookup.
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) respmsgs = validateUniqueOnCreating(respmsgs, model, user);
				
				// Creation stamping is applied only to a model that passed every check; the
				// published flag comes from the model as received.
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
				break;
			}			
			case PRE_UPDATE:{
				respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);			
				// The lock check runs whatever the result of the update check, so both failures
				// can appear in one exception.
				respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
				
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
				
				// As with create, the model is stamped for update only when the list has no error
				// or fatal message.
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUpdating(model, user);
				break;
			}			
			case PRE_DELETE:{
				respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
				// Delete only validates; nothing on the model is modified.
				respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting(respmsgs, model, user);
				break;
			}
			case PRE_LOCK:{
				respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);			
				
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnLocking(model, user);				
				break;
			}
			case PRE_UNLOCK:{
				respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);			
				
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUnlocking(model, user);				
				break;
			}
		}
		
		// A failure always leaves this method by this exception; a successful run may have changed
		// the model through a modify step.
		if(ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) throw new ModelValidationRuntimeException(respmsgs);
	}
	
	/**
	 * Adds an error when the persister finds any record whose name equals this model's name. The
	 * message is built from this model's display label and name, not from the match. The same list
	 * is changed and returned.
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, Usecase model, RequestUser user){
		String name = model.getName();
		Locale locale = user.getLocale();
				
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
				
		Optional<Usecase> optionalModel = modelPersister.findOne(modelQuery);			
		optionalModel.ifPresent(t->{
			messages.add(createErrorResponseMessage(
					getMessageText().getMessageTextSafely("IRCF2010E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale),model.getName()}, locale)
					, null));
			});
		
		return messages;
	}

	/**
	 * Like the create check, but the query also requires an _id different from this model's id, so
	 * the stored copy of this use case never clashes with itself. Example: renaming use case a to
	 * Order fails only if another record, such as b, is already named Order.
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, Usecase model, RequestUser user){
		String name = model.getName();
		Locale locale = user.getLocale();
				
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
						
		Optional<Usecase> optionalModel = modelPersister.findOne(modelQuery);			
		optionalModel.ifPresent(t->{
		messages.add(createErrorResponseMessage(
				getMessageText().getMessageTextSafely("IRCF2010E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale),model.getName()}, locale)
				, null));
		});
		
		return messages;
	}


}
