/*
 * Checks a GlobalNotification before it is created, updated, deleted, locked or unlocked, and
 * receives each request as a CDI event filtered by the GLOBAL_NOTIFICATION qualifier. validate
 * picks the checks by operation type and collects every problem as a ResponseMessage in one list.
 * ModelValidatorUtil may stamp the model only when that list holds no error or fatal entry. At the
 * end, any error or fatal message aborts the operation by throwing ModelValidationRuntimeException
 * carrying the whole list. validateMessageContents adds the notification-specific rule that the
 * message list exists and holds only valid entries.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelValidationEventQualifier;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModelValidator;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.ModelValidatorUtil;

import java.util.List;
import java.util.Objects;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

@Dependent
public class GlobalNotificationValidator extends AbstractModelValidator<GlobalNotification> {

	@Inject
	protected ModelClassPersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	public GlobalNotificationValidator() {
	}

	/**
	 * The container calls this observer method, and the event supplies the model, the operation
	 * and the requesting user.
	 */
	@Override
	public void validate(
		@ModelValidationEventQualifier(ModelValidationEventType.GLOBAL_NOTIFICATION)
		@Observes ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {

		GlobalNotification model = (GlobalNotification) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();

		// Every check appends to this list and hands it back, so reassigning respmsgs from each
		// call keeps the accumulated messages.
		List<ResponseMessage> respmsgs = createResponseMessages();

		switch (opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
			// Contents are checked after the generic creation rules, so both sets of problems are
			// reported together rather than stopping at the first.
			respmsgs = validateMessageContents(respmsgs, model, user);

			// The model is modified only when validation passed, so a rejected request leaves it
			// unchanged.
			if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnCreating(model, user, true);
			}

			break;

		case PRE_UPDATE:
			respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
			respmsgs = validateMessageContents(respmsgs, model, user);

			if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnUpdating(model, user);
			}

			break;

		case PRE_DELETE:
			// Only the notification with this fixed id is refused deletion; deleting any other id
			// adds no message and runs no generic deletion check here.
			if ("$$global_notification$$GLOBAL_NOTIFICATION".equals(model.get_id())) {
				respmsgs.add( // can't delete the system global notification
					createErrorResponseMessage(
						getMessageText().getMessageTextSafely("IRCF2050E",
						new Object[0], user.getLocale()),
						null)
				);
			}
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

		// Operation types without a case add no messages, so validate returns without throwing.
		default:
			break;

		}

		// This is the single throw point; warnings or informational messages alone never block the
		// operation.
		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}

	/*
	 * internal methods
	 */

	protected List<ResponseMessage> validateMessageContents(
		List<ResponseMessage> respmsgs, GlobalNotification model, RequestUser user) {

		Objects.requireNonNull(respmsgs);
		Objects.requireNonNull(model);
		Objects.requireNonNull(user);

		// A null list yields exactly one error, and the next check's null guard keeps it from
		// adding a second.
		if (model.messages == null) {
			respmsgs.add(
				createErrorResponseMessage(
					getMessageText().getMessageTextSafely("IRCF0635E", new Object[] {"messages is null."}, user.getLocale()),
					null
				)
			);
		}

		// Adds at most one error however many entries are invalid, because anyMatch stops at the
		// first failure; an empty list passes.
		if (model.messages != null && model.messages.stream().anyMatch(m -> ! ModelValidatorUtil.isValidResponseMessage(m))) {
			respmsgs.add(
				createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF0635E", user.getLocale()), null));
		}

		return respmsgs;
	}

}
