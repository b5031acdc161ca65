/*
 * Validates a Component before create, update, delete, lock or unlock, observing validation events
 * qualified COMPONENT. validate chooses the checks by operation type and lets each later step run
 * only while the shared message list has no error or fatal entry. Once the checks pass, it calls
 * ModelValidatorUtil to stamp the model. The two uniqueness helpers query ComponentPersister by
 * name and append to the list they receive. An error or fatal entry at the end throws
 * ModelValidationRuntimeException with all messages. Name uniqueness is the only rule added to the
 * generic ones.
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

/**
 * This class validates a Component model.
 *
 */
@Dependent
public class ComponentValidator extends AbstractModelValidator<Component> {

	/**
	 * ComponentPersister
	 */
	@Inject
	protected ComponentPersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/* (non Javadoc)
	 * @see com.ibm.integratedrepository.webapp.model.ModelValidator#validate(com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent, javax.enterprise.inject.spi.EventMetadata)
	 */
	@Override
	public void validate(
			@Observes @ModelValidationEventQualifier(ModelValidationEventType.COMPONENT) ModelValidationEvent event,
			EventMetadata eventMetaData) throws ModelValidationRuntimeException {

		// Only COMPONENT events reach this observer, so the model is expected to be a Component.
		Component model = (Component) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();

		// Every check appends here; its error or fatal content gates later steps and the final
		// throw.
		List<ResponseMessage> respmsgs = createResponseMessages();

		// Operation types not listed run no check and leave the list as created.
		switch (opevent) {
			case PRE_CREATE:
				// Generic checks first, then name uniqueness; a recorded error skips both
				// uniqueness and the stamping step.
				respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					respmsgs = validateUniqueOnCreating(respmsgs, model, user);
				}
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					// The model is stamped only after every create check passed.
					ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
				}
				break;

			case PRE_UPDATE:
				respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
				// Runs even if validateOnUpdating already failed, so both checks' messages may be
				// reported together.
				respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
				}
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					ModelValidatorUtil.modifyOnUpdating(model, user);
				}
				break;

			case PRE_DELETE:
				// Delete only runs the generic and lock checks, with no modify step.
				respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
				respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting(respmsgs, model, user);
				break;

			case PRE_LOCK:
				respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					ModelValidatorUtil.modifyOnLocking(model, user);
				}
				break;

			case PRE_UNLOCK:
				respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
				if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
					ModelValidatorUtil.modifyOnUnlocking(model, user);
				}
				break;
		}

		// Only error or fatal messages cause the exception; other messages pass through.
		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}

	/**
	 * Processes uniqueness validation
	 * @param messages A result message list to be added
	 * @param model The model to validate
	 * @param user The user which issues the model change operation
	 * @return A result message list
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(
			List<ResponseMessage> messages, Component model, RequestUser user) {

		String name = model.getName();
		Locale locale = user.getLocale();
		ModelQuery modelQuery = new ModelQuery();
		// A name selector alone is used, so any stored Component with the same name adds IRCF2010E
		// with the display label and name.
		modelQuery.addSelector("name", name);
		Optional<Component> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(
				t -> messages.add(
						createErrorResponseMessage(
								getMessageText().getMessageTextSafely(
										"IRCF2010E",
										new Object[] {
												ModelNameUtil.getDisplayLabel(model, locale),
												model.getName()
										},
										locale
										),
								null)
				));

		// Returns the list it was given, with at most one added entry.
		return messages;
	}

	/**
	 * Processes uniqueness validation
	 * @param messages A result message list to be added
	 * @param model The model to validate
	 * @param user The user which issues the model change operation
	 * @return A result message list
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating(
			List<ResponseMessage> messages, Component model, RequestUser user) {

		String name = model.getName();
		Locale locale = user.getLocale();
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		// Excluding the model's own _id keeps the record from clashing with itself. Updating A
		// named Gateway fails only if a different record B is also named Gateway.
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
		Optional<Component> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(
				t -> messages.add(
						createErrorResponseMessage(
								getMessageText().getMessageTextSafely(
										"IRCF2010E",
										new Object[] {
												ModelNameUtil.getDisplayLabel(model, locale),
												model.getName()
										},
										locale
										),
								null)
				));

		// Returns the same list, possibly with one IRCF2010E entry added.
		return messages;
	}
}
