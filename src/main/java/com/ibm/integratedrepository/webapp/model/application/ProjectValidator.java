/*
 * Observes validation events for projects and checks the model before create, update, delete, lock
 * or unlock. The general checks come from ModelValidatorUtil; create and update also require a
 * unique project name, looked up through the project persister. When all checks pass, create,
 * update, lock and unlock also stamp the model through ModelValidatorUtil's modify methods. Any
 * error or fatal message ends the call with a ModelValidationRuntimeException carrying the
 * collected messages.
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
public class ProjectValidator extends AbstractModelValidator<Project> {

	@Inject
	protected ProjectPersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/**
	 * Only events qualified with the PROJECT validation type are delivered to this observer.
	 */
	@Override
	public void validate(@ModelValidationEventQualifier(ModelValidationEventType.PROJECT) @Observes ModelValidationEvent event,
			EventMetadata eventMetaData) throws ModelValidationRuntimeException {
		Project model = (Project) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();

		List<ResponseMessage> respmsgs = createResponseMessages();
		// In create and update the steps run in order: general checks, then the name query only if
		// those passed, then model changes only if everything passed, so an invalid model is
		// neither queried nor modified.
		switch (opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
			if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
				respmsgs = validateUniqueOnCreating(respmsgs, model, user);
			}
			// validate had no problem, so modify the model
			if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
				ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
			}
			break;
		case PRE_UPDATE:
			respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
			// The lock check runs even when validateOnUpdating already reported errors, so both
			// kinds of message can be returned together.
			respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
			if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
				respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
			}
			// validate had no problem, so modify the model
			if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
				ModelValidatorUtil.modifyOnUpdating(model, user);
			}
			break;
		// Delete only collects messages; the model is not modified.
		case PRE_DELETE:
			respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting(respmsgs, model, user);
			break;
		case PRE_LOCK:
			respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
			// validate had no problem, so modify the model
			if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
				ModelValidatorUtil.modifyOnLocking(model, user);
			}
			break;
		case PRE_UNLOCK:
			respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
			// validate had no problem, so modify the model
			if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
				ModelValidatorUtil.modifyOnUnlocking(model, user);
			}
			break;
		// Other operation types get no checks, so nothing is thrown for them unless
		// createResponseMessages already holds an error.
		default:
			break;
		}

		// One throw after the switch serves every case; messages below error level do not stop the
		// operation.
		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
			// validation has error or fatal
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}

	/**
	 * Any stored project with the same name adds error IRCF2010E, built from the model's display
	 * label and its name.
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, Project model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();

		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);

		Optional<Project> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(t -> messages.add(createErrorResponseMessage(
				getMessageText().getMessageTextSafely(
						"IRCF2010E", 
						new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null)));

		return messages;
	}

	protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, Project model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();

		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		// Excludes the project itself, so saving a project without renaming it is not a clash: a
		// project with id x and name "A" queries name "A" with _id not equal to x.
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());

		Optional<Project> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(t -> messages.add(createErrorResponseMessage(
				getMessageText().getMessageTextSafely(
						"IRCF2010E", 
						new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null)));

		return messages;
	}

}
