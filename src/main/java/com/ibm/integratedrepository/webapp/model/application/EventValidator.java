/*
 * Validates Event models before create, update, delete, lock and unlock as a CDI observer of
 * validation events qualified with EVENT. validate reads the model, operation type and requesting
 * user from the event and runs the shared ModelValidatorUtil checks for that operation. On create
 * and update it also runs its own name-uniqueness checks. It applies the util's modifications only
 * when no error or fatal message has been gathered. Any such message left at the end is thrown in
 * a ModelValidationRuntimeException, which reaches the code that fired the event instead of a
 * normal return.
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
public class EventValidator extends AbstractModelValidator<Event> {
	/**
	 * Runs the name queries of the two uniqueness checks below; findOne returns an Optional that
	 * holds a stored Event when one matches.
	 */
	@Inject
	protected EventPersister modelPersister;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	/**
	 * Messages gather in one list that passes through every step, and each call's result replaces
	 * respmsgs, so the later checks and the final throw decision see everything gathered so far.
	 */
	@Override
	public void validate(@Observes  @ModelValidationEventQualifier(ModelValidationEventType.EVENT) ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {
		Event model = (Event)event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		
		List<ResponseMessage> respmsgs = createResponseMessages ();
		switch(opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating (respmsgs, model, user);
			// The uniqueness query runs only when the basic create checks reported no error or
			// fatal message.
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				respmsgs = validateUniqueOnCreating (respmsgs, model, user);
			}
			// Validation passed.  Make some modifications on create
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				// Reached only when every check passed, so this method makes no modification call
				// for a rejected model.
				ModelValidatorUtil.modifyOnCreating (model, user, model.isPublished());
			}
			
			break;
		case PRE_UPDATE: 
			respmsgs = ModelValidatorUtil.validateOnUpdating (respmsgs, model, user);
			// Runs even when validateOnUpdating already reported errors, so both sets of messages
			// can come back together.
			respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating (respmsgs, model, user);
			
			// Unique validation is done only when there is no error occurred in the previous validation
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				respmsgs = validateUniqueOnUpdating (respmsgs, model, user);
			}
			// Validation passed.  Make some modifications on update
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnUpdating (model, user);
			}
			break;
		case PRE_DELETE:
			// Deletion gets no uniqueness check and no modification step, and both util checks run
			// whatever the other reports.
			respmsgs = ModelValidatorUtil.validateOnDeleting (respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting (respmsgs, model, user);
			break;
		case PRE_LOCK:
			respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnLocking (model, user);
			}
			break;
		case PRE_UNLOCK:
			respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnUnlocking (model, user);
			}
			break;
		// Any other operation type gathers no messages and so never throws.
		default:
			break;
		}
		
		// Only messages that hasErrorOrFatalMessages counts cause the throw, and the exception
		// carries the whole gathered list.
		if ( ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) ) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Model-specific validation process
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected List<ResponseMessage> validateUniqueOnCreating (List<ResponseMessage> messages, Event model, RequestUser user) {
		// Rejects a new Event whose name matches any stored Event, because the query selects on
		// name alone. Example: creating an Event named Shipped while one named Shipped is stored
		// adds one error whose text comes from key IRCF2010E, filled with the display label and
		// the name. The list is changed in place and then returned.
		String name = model.getName();
		Locale locale = user.getLocale();

		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		Optional<Event> optionalModel = modelPersister.findOne(modelQuery);

		optionalModel.ifPresent(t -> 
			messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", 
					new Object[]{ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, locale),null))
		);

		return messages;
	}
	
	/**
	 * Makes the same name check as on create, but the _id notEqualTo selector leaves out the model
	 * being updated. Saving an Event under its own unchanged name therefore finds no clash; only a
	 * different Event with that name adds the error.
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating (List<ResponseMessage> messages, Event model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();
		
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
		Optional<Event> optionalModel = modelPersister.findOne(modelQuery);
		
		optionalModel.ifPresent(t -> {
			messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, locale),null));
		});
		return messages;
	}

}
