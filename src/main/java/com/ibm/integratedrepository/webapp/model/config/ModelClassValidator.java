/*
 * Validates ModelClass changes in response to CDI validation events qualified as MODEL_CLASS,
 * choosing checks by operation type. Create and update run the generic rules, an ASCII name check
 * and pattern checks. Only when those passed does the validator query the persister for a name
 * clash, and only when that also passed does it stamp the model. Delete, lock and unlock use
 * shared ModelValidatorUtil rules. Every check appends to one ResponseMessage list, and any error
 * or fatal entry ends in a ModelValidationRuntimeException carrying all of the messages.
 */
package com.ibm.integratedrepository.webapp.model.config;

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
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

/**
 * Perform validation rules on ModelClass when the model is created, updated,
 * deleted, locked or unlocked.
 */
@Dependent
public class ModelClassValidator extends AbstractModelValidator<ModelClass> {

	@Inject
	protected ModelClassPersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	public ModelClassValidator() {
	}

	@Override
	public void validate(
		@ModelValidationEventQualifier(ModelValidationEventType.MODEL_CLASS)
		@Observes ModelValidationEvent event, EventMetadata eventMetaData)
		throws ModelValidationRuntimeException {

		// The cast assumes the MODEL_CLASS qualifier only delivers ModelClass models; any other
		// type would throw ClassCastException.
		ModelClass model = (ModelClass) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();

		List<ResponseMessage> respmsgs = createResponseMessages();

		switch (opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateAsciiName(respmsgs, model, user);
			respmsgs = validateRegExp(respmsgs, model, user);

			// The uniqueness lookup queries the database, so it is skipped once earlier checks
			// found errors; those errors are still thrown below.
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				respmsgs = validateUniqueOnCreating(respmsgs, model, user);
			}

			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnCreating(model, user, true);
			}
			break;

		case PRE_UPDATE:
			respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateAsciiName(respmsgs, model, user);
			respmsgs = validateRegExp(respmsgs, model, user);

			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
			}

			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
				ModelValidatorUtil.modifyOnUpdating(model, user);
			}
			break;

		case PRE_DELETE:
			respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
			// Both deletion checks run, so one request can report both the generic refusal and the
			// implicit-type refusal.
			respmsgs = ModelValidatorUtil.validateNotImplicit(respmsgs, model, user);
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

		// Other operation types add nothing, so validate returns without throwing.
		default:
			break;
		}

		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
			throw new ModelValidationRuntimeException(respmsgs);
		}
	}


	/*
	 * Internal methods
	 */

	protected List<ResponseMessage> validateRegExp(
		List<ResponseMessage> messages, ModelClass model, RequestUser user) {

		// A null model returns the list unchanged; the list and the user must be non-null, or
		// requireNonNull throws.
		if (model == null) return messages;
		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);

		Locale locale = user.getLocale();

		// Null or empty patterns are skipped, and each of the four checks runs on its own, so up
		// to four IRCF2008E errors can be added, each citing the model name and the offending
		// pattern.
		if (StringUtil.isNotEmpty(model.getIdentifierValidationRegExp()) &&
			! RegexUtil.isValidPattern(model.getIdentifierValidationRegExp())) {

			messages.add(
				createErrorResponseMessage(getMessageText().getMessageText(
					"IRCF2008E", new Object[] {
						ModelNameUtil.getDisplayLabelOfAttributeType(locale),
						model.getName(),
						model.getIdentifierValidationRegExp()
					}, locale), null)
			);
		}

		if (StringUtil.isNotEmpty(model.getNameValidationRegExp()) &&
			! RegexUtil.isValidPattern(model.getNameValidationRegExp())) {

			messages.add(
				createErrorResponseMessage(getMessageText().getMessageText(
					"IRCF2008E", new Object[] {
						ModelNameUtil.getDisplayLabelOfAttributeType(locale),
						model.getName(),
						model.getNameValidationRegExp()
					}, locale), null)
			);
		}

		if (StringUtil.isNotEmpty(model.getAliasNameValidationRegExp()) &&
			! RegexUtil.isValidPattern(model.getAliasNameValidationRegExp())) {

			messages.add(
				createErrorResponseMessage(getMessageText().getMessageText(
					"IRCF2008E", new Object[] {
						ModelNameUtil.getDisplayLabelOfAttributeType(locale),
						model.getName(),
						model.getAliasNameValidationRegExp()
					}, locale), null)
			);
		}

		if (StringUtil.isNotEmpty(model.getDescriptionValidationRegExp()) &&
			! RegexUtil.isValidPattern(model.getDescriptionValidationRegExp())) {

			messages.add(
				createErrorResponseMessage(getMessageText().getMessageText(
					"IRCF2008E", new Object[] {
						ModelNameUtil.getDisplayLabelOfAttributeType(locale),
						model.getName(),
						model.getDescriptionValidationRegExp()
					}, locale), null)
			);
		}

		return messages;
	}


	/**
	 * Used on create, where the model has no stored record of its own yet, so any stored match is
	 * a clash.
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(
		List<ResponseMessage> messages, ModelClass model, RequestUser user) {

		String name = model.getName();
		Locale locale = user.getLocale();

		ModelQuery modelQuery = new ModelQuery();
		// Matches on name alone, so any stored record returned with the same name is reported as a
		// duplicate.
		modelQuery.addSelector("name", name);
		Optional<ModelClass> optionalModel = modelPersister.findOne(modelQuery);
		// The lambda adds one error when a record is found and nothing when the Optional is empty.
		optionalModel.ifPresent(t -> {
			messages.add(createErrorResponseMessage(
				getMessageText().getMessageTextSafely("IRCF2010E",
					new Object[] {
						ModelNameUtil.getDisplayLabel(model,locale),
						model.getName()
					}, locale), null));
		});

		return messages;
	}


	protected List<ResponseMessage> validateUniqueOnUpdating(
		List<ResponseMessage> messages, ModelClass model, RequestUser user) {

		String name = model.getName();
		Locale locale = user.getLocale();

		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		// Excludes the record being updated by its _id, so saving a class under its own unchanged
		// name is not reported as a duplicate, while taking another record's name is.
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
		Optional<ModelClass> optionalModel = modelPersister.findOne(modelQuery);
		optionalModel.ifPresent(t -> {
			messages.add(createErrorResponseMessage(
				getMessageText().getMessageTextSafely("IRCF2010E",
					new Object[] {
						ModelNameUtil.getDisplayLabel(model,locale),
						model.getName()
					}, locale),
				null));
		});

		return messages;
	}
}
