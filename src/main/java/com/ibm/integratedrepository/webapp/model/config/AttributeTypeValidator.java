/*
 * Observes validation events for attribute types and checks the model before create, update,
 * delete, lock or unlock. Each check appends to one shared message list. The name-uniqueness
 * lookup and the ModelValidatorUtil modify step run only while no error or fatal message has been
 * collected. Any error or fatal message at the end is thrown as a ModelValidationRuntimeException
 * carrying the whole list; other operation types collect nothing.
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

@Dependent
public class AttributeTypeValidator extends AbstractModelValidator<AttributeType>
{
	/**
	 * Used only for the name-uniqueness lookups on create and update.
	 */
	@Inject
	protected AttributeTypePersister modelPersister;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	@Override
	public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.ATTRIBUTE_TYPE) ModelValidationEvent event, EventMetadata eventMetaData)
	throws ModelValidationRuntimeException
	{
		// The cast assumes events carrying the ATTRIBUTE_TYPE qualifier hold an AttributeType; any
		// other model fails here with ClassCastException.
		AttributeType model = (AttributeType) event.getModel();
		ModelOperationEventType opevent = event.getOperationEventType();
		RequestUser user = event.getRequestUser();
		
		List<ResponseMessage> respmsgs = createResponseMessages();
		
		switch (opevent) {
		case PRE_CREATE:
			respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateAsciiName(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateTypeOfAttributeType(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateValueCandidates(respmsgs, model, user);
			respmsgs = validateRegExpFields(respmsgs, model, user);
			// The database lookup is skipped once any error or fatal message exists, so a model
			// already rejected costs no query.
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) respmsgs = validateUniqueOnCreating(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnCreating(model, user, true);
			
			break;
		case PRE_UPDATE:
			respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateAsciiName(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateTypeOfAttributeType(respmsgs, model, user);
			respmsgs = ModelValidatorUtil.validateValueCandidates(respmsgs, model, user);
			respmsgs = validateRegExpFields(respmsgs, model, user);
			// Update uses the variant that excludes this record's own _id; otherwise saving an
			// unchanged name would match the record itself.
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUpdating(model, user);
			
			break;
		case PRE_DELETE:
			respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
			// Delete has no modify step; it only collects messages from the generic delete check
			// and validateNotImplicit.
			respmsgs = ModelValidatorUtil.validateNotImplicit(respmsgs, model, user);

			break;
		case PRE_LOCK:
			respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnLocking(model, user);
			
			break;
		case PRE_UNLOCK:
			respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
			
			if (! ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) ModelValidatorUtil.modifyOnUnlocking(model, user);
			
			break;
		// Other operation types add no messages, so nothing is thrown for them.
		default:
			break;
		}
		
		// This is the single throw point: all messages gathered above go out together, so a caller
		// sees every failed check at once rather than just the first.
		if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs))
			throw new ModelValidationRuntimeException(respmsgs);
	}
	
	/**
	 * A null model returns the list unchanged before the null checks, so a null messages or user
	 * is tolerated only in that case. A null or empty pattern passes. A non-empty pattern rejected
	 * by RegexUtil.isValidPattern adds IRCF2008E with the attribute-type label, the model name and
	 * the pattern.
	 */
	protected List<ResponseMessage> validateRegExpFields(List<ResponseMessage> messages, AttributeType model, RequestUser user) {
		if (model == null) return messages;
		
		Objects.requireNonNull(messages);
		Objects.requireNonNull(user);
		
		if (StringUtil.isNotEmpty(model.getValueValidationRegExp()) && (!RegexUtil.isValidPattern(model.getValueValidationRegExp()))) {			
			Locale locale = user.getLocale();
			messages.add(createErrorResponseMessage(getMessageText().getMessageText(
					"IRCF2008E",
					new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType(locale), model.getName(), model.getValueValidationRegExp() },
					locale)
					, null));
		}
		
		return messages;
	}
	
	/**
	 * Fails creation when findOne returns any attribute type with the same name. For example,
	 * creating "owner" while "owner" exists adds IRCF2010E with the display label and the new
	 * model's name.
	 */
	protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, AttributeType model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();
		
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);

		// The result is used as an Optional without a null check, so findOne must return an empty
		// Optional when nothing matches.
		Optional<AttributeType> optionalModel = modelPersister.findOne(modelQuery);  // null should not return.
		optionalModel.ifPresent(t -> {
			messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely(
					"IRCF2010E",
					new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() },
					locale)
					, null));
		});
		
		return messages;
	}
	
	/**
	 * Runs the same name lookup as on create, but requires _id to differ from the model's own.
	 * Saving record A unchanged matches only A, which is excluded. Renaming A to a name that B
	 * already holds finds B and adds IRCF2010E.
	 */
	protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, AttributeType model, RequestUser user) {
		String name = model.getName();
		Locale locale = user.getLocale();
		
		ModelQuery modelQuery = new ModelQuery();
		modelQuery.addSelector("name", name);
		modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());

		Optional<AttributeType> optionalModel = modelPersister.findOne(modelQuery);  // null should not return.
		optionalModel.ifPresent(t -> {
			messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely(
					"IRCF2010E",
					new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() },
					locale)
					, null));
		});
		
		return messages;
	}
}
