/*
 * Checks a Screen model for the create, update, delete, lock and unlock operation types, as a CDI
 * observer of validation events qualified for screens. validate reads the model, the operation
 * type and the requesting user from the event. It then runs the shared ModelValidatorUtil checks
 * for that operation and, for create and update, a name-uniqueness check that queries
 * ScreenPersister. Messages build up in one list that is passed through every step. If the list
 * holds any error or fatal message at the end, the whole list is thrown as a
 * ModelValidationRuntimeException, which is how a rejected operation is reported.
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
public class ScreenValidator extends AbstractModelValidator<Screen>{
	@Inject protected ScreenPersister modelPersister;
	@Inject protected ModelQueryFactory modelQueryFactory;
	
	@Override
	public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.SCREEN) final ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {
		Screen model = (Screen)event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		// Each check below appends to this list and returns it, so the final test sees the
		// messages of every step that ran.
		List<ResponseMessage> respmsgs = createResponseMessages();
		
		// Operation types without a case here run no check and leave the model unchanged.
		switch(opevent){
			case PRE_CREATE:{
				respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
				
				// The uniqueness query runs only once the basic create checks have passed, so an
				// already invalid model causes no lookup.
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) respmsgs = validateUniqueOnCreating(respmsgs, model, user);
				
				// The model is altered only when every check has passed, so a rejected create
				// leaves it as it arrived; the published flag is passed on as read from the model
				// itself.
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
				break;
			}			
			case PRE_UPDATE:{
				respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);			
				// This runs even when the update check above failed, so both problems can be
				// reported in one exception.
				respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
				
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
				
				// Update stamping, like create stamping, happens only on a clean message list.
				if(!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUpdating(model, user);
				break;
			}			
			case PRE_DELETE:{
				respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
				// Delete has no modify step; the model is only checked.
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
		
		// Throwing is the only failure path out of this method; on success a modify step may have
		// changed the model in place.
		if(ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) throw new ModelValidationRuntimeException(respmsgs);
	}
	
	/**
	 * Adds an error when the persister finds a record with the same name. The message uses this
	 * model's display label and name, not the record found. The list passed in is changed and also
	 * returned.
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, Screen model, RequestUser user){
		String name = model.getName();
		Locale locale = user.getLocale();
				
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
				
		Optional<Screen> optionalModel = modelPersister.findOne(modelQuery);			
		optionalModel.ifPresent(t->{
			messages.add(createErrorResponseMessage(
					getMessageText().getMessageTextSafely("IRCF2010E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale),model.getName()}, locale)
					, null));
			});
		
		return messages;
	}

	/**
	 * Same as the create check, but the query also requires an _id not equal to this model's id,
	 * so the stored copy of the screen being updated does not count as a clash. Example: saving
	 * screen a unchanged as Login matches nothing, but if screen b is already named Login the
	 * error is added.
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, Screen model, RequestUser user){
		String name = model.getName();
		Locale locale = user.getLocale();
				
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
						
		Optional<Screen> optionalModel = modelPersister.findOne(modelQuery);			
		optionalModel.ifPresent(t->{
		messages.add(createErrorResponseMessage(
				getMessageText().getMessageTextSafely("IRCF2010E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale),model.getName()}, locale)
				, null));
		});
		
		return messages;
	}


}
