/*
 * Checks Operation models before create, update, delete, lock and unlock, observing validation
 * events qualified with OPERATION. For each operation type validate chains the matching
 * ModelValidatorUtil checks and, for create and update, a name-uniqueness query through
 * OperationPersister. It calls the util's modify step only while no error or fatal message is
 * present. Leftover error or fatal messages are thrown together as a
 * ModelValidationRuntimeException, which stops the operation for the code that fired the event.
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
public class OperationValidator extends AbstractModelValidator<Operation> {
	/**
	 * Source of the uniqueness queries; findOne yields an Optional holding a stored Operation when
	 * one matches.
	 */
	@Inject
	protected OperationPersister modelPersister;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	/**
	 * Each step's result is assigned back to respmsgs, so one list collects every message for the
	 * final check.
	 */
	@Override
	public void validate(@Observes  @ModelValidationEventQualifier(ModelValidationEventType.OPERATION) ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {
		Operation model = (Operation)event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		
		List<ResponseMessage> respmsgs = createResponseMessages ();
		switch(opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating (respmsgs, model, user);
			// The name query is skipped when the basic create checks already failed, so that case
			// adds no duplicate-name error.
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				respmsgs = validateUniqueOnCreating (respmsgs, model, user);
			}
			// Validation passed.  Make some modifications on create
			if( !ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				// Runs only when all checks passed; a rejected Operation gets no modification call
				// from here.
				ModelValidatorUtil.modifyOnCreating (model, user, model.isPublished());
			}
			
			break;
		case PRE_UPDATE: 
			respmsgs = ModelValidatorUtil.validateOnUpdating (respmsgs, model, user);
			// The lock check does not depend on validateOnUpdating passing, so errors from both
			// can be returned at once.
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
			// Neither delete check depends on the other, and a passed delete leads to no
			// modification call.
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
		// Unlisted operation types gather no messages and therefore never throw.
		default:
			break;
		}
		
		// The exception carries every gathered message, not just the first error.
		if ( ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) ) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Model-specific validation process
	////////////////////////////////////////////////////////////////////////////////////////////////

	protected List<ResponseMessage> validateUniqueOnCreating (List<ResponseMessage> messages, Operation model, RequestUser user) {
		// Any stored Operation with the same name blocks creation, because only name is selected.
		// Example: adding Operation getOrder while getOrder exists adds one error from key
		// IRCF2010E with the display label and the name. The passed list is changed in place and
		// also returned.
		String name = model.getName();
		Locale locale = user.getLocale();

		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		Optional<Operation> optionalModel = modelPersister.findOne(modelQuery);

		optionalModel.ifPresent(t -> 
			messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", 
					new Object[]{ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, locale),null))
		);

		return messages;
	}
	
	/**
	 * Adds an _id notEqualTo selector so the Operation being updated never counts as its own
	 * duplicate. Keeping the name unchanged passes, while taking another Operation's name adds the
	 * IRCF2010E error.
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating (List<ResponseMessage> messages, Operation model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();
		
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
		Optional<Operation> optionalModel = modelPersister.findOne(modelQuery);
		
		optionalModel.ifPresent(t -> {
			messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[]{ModelNameUtil.getDisplayLabel(model, locale), model.getName()}, locale),null));
		});
		return messages;
	}

}
