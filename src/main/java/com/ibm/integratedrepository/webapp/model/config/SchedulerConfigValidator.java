/*
 * Checks scheduler configuration models before they are created, updated, deleted, locked or
 * unlocked, by observing CDI validation events qualified with SCHEDULER_CONFIG. validate reads the
 * model, the operation type and the requesting user from the event. It runs the ModelValidatorUtil
 * checks for that operation and, on create and update, the local id/name and regular-expression
 * checks, collecting every finding in one ResponseMessage list. Each helper takes the list,
 * appends to it and returns it, so the checks share that state in sequence. The model is modified
 * only when no error or fatal message was collected, and any such message ends validation with a
 * ModelValidationRuntimeException carrying the whole list.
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
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.ModelValidatorUtil;
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

@Dependent
public class SchedulerConfigValidator extends AbstractModelValidator<SchedulerConfig>{

    @Inject
    protected SchedulerConfigPersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;
    
    /** {@inheritDoc} */
    @Override
    public void validate(@Observes
    @ModelValidationEventQualifier(ModelValidationEventType.SCHEDULER_CONFIG) ModelValidationEvent event, EventMetadata eventMetaData)
            throws ModelValidationRuntimeException {

        // The cast relies on the qualifier filter: only events qualified as SCHEDULER_CONFIG reach
        // this observer, and a different model type inside such an event would throw
        // ClassCastException here.
        SchedulerConfig model = (SchedulerConfig) event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();
        List<ResponseMessage> respmsgs = createResponseMessages();

        // Operation types without a case add nothing to the list, so validation passes without
        // touching the model.
        switch(opevent) {
            case PRE_CREATE:
                respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
                respmsgs = validateIdAndName(respmsgs, model, user);
                respmsgs = validateRegExpFields(respmsgs, model, user);
                // All three create checks run even when an earlier one fails, so the caller sees
                // every problem at once; stamping happens only if none of them reported an error.
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    // The third argument is the constant true here, whereas CodeValidator passes
                    // the model's own published flag.
                    ModelValidatorUtil.modifyOnCreating(model, user, true);
                }
                break;
            case PRE_UPDATE:
                respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
                respmsgs = validateIdAndName(respmsgs, model, user);
                respmsgs = validateRegExpFields(respmsgs, model, user);
                // Same pattern as creation: every update check runs first, and the update stamping
                // is applied only to a model that passed all of them.
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    ModelValidatorUtil.modifyOnUpdating(model, user);
                }
                break;
            case PRE_DELETE:
                respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
                // Deletion adds only validateNotImplicit to the generic delete checks; the id,
                // name and pattern rules do not apply to a delete.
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
        }

        // Throwing from the observer propagates to the code that fired the event, carrying every
        // message collected above, including any non-error ones.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }
    
    /**
     * Enforces two independent rules and can add both errors: the _id must start with the literal
     * prefix $$scheduler_config$$, and the name must equal the _id exactly. For example, _id and
     * name both $$scheduler_config$$nightly pass; _id nightly with name nightly fails only the
     * prefix rule; _id $$scheduler_config$$nightly with name Nightly fails only the equality rule,
     * since equals is case-sensitive.
     */
    protected List<ResponseMessage> validateIdAndName(List<ResponseMessage> respmsgs, SchedulerConfig model, RequestUser user) {
        String _id = model.get_id();
        if (!_id.startsWith("$$scheduler_config$$")) {
            respmsgs.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2017E", 
                    new Object[] {ModelNameUtil.getDisplayLabelOfSchedulerConfig(user.getLocale()), 
                            "$$scheduler_config$$"},
                    user.getLocale()), null));
        }
        if (!model.get_id().equals(model.getName())) {
            respmsgs.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2018E", 
                    new Object[] {ModelNameUtil.getDisplayLabelOfSchedulerConfig(user.getLocale())},
                    user.getLocale()), null));
        }
        
        return respmsgs;
    }
    
    
    /**
     * Validates input pattens about regular expression.
     * @param messages messages
     * @param model model
     * @param user user
     * @return message
     */
    protected List<ResponseMessage> validateRegExpFields(List<ResponseMessage> messages, SchedulerConfig model, RequestUser user) {
        // A null model returns the list untouched before the null checks below, so a null list or
        // user is tolerated only in that case.
        if (model == null) {
            return messages;
        }
        // Otherwise a null list or user fails fast with NullPointerException before any pattern is
        // examined.
        Objects.requireNonNull(messages);
        Objects.requireNonNull(user);
        
        // Each of the three bind patterns is checked on its own: a null or empty value is skipped,
        // and every value RegexUtil rejects adds one IRCF2008E error naming the model and the
        // offending text, so up to three errors can result.
        if (StringUtil.isNotEmpty(model.getBindHostRegExp()) && !RegexUtil.isValidPattern(model.getBindHostRegExp())) {
            Locale locale = user.getLocale();
            messages.add(createErrorResponseMessage(getMessageText().getMessageText("IRCF2008E", new Object[] {ModelNameUtil.getDisplayLabelOfSchedulerConfig(locale), model.getName(), model.getBindHostRegExp()}, locale), null));
        }
        if (StringUtil.isNotEmpty(model.getBindIpAddressRegExp()) && !RegexUtil.isValidPattern(model.getBindIpAddressRegExp())) {
            Locale locale = user.getLocale();
            messages.add(createErrorResponseMessage(getMessageText().getMessageText("IRCF2008E", new Object[] {ModelNameUtil.getDisplayLabelOfSchedulerConfig(locale), model.getName(), model.getBindIpAddressRegExp()}, locale), null));
        }
        if (StringUtil.isNotEmpty(model.getBindInstanceIndexRegExp()) && !RegexUtil.isValidPattern(model.getBindInstanceIndexRegExp())) {
            Locale locale = user.getLocale();
            messages.add(createErrorResponseMessage(getMessageText().getMessageText("IRCF2008E", new Object[] {ModelNameUtil.getDisplayLabelOfSchedulerConfig(locale), model.getName(), model.getBindInstanceIndexRegExp()}, locale), null));
        }
        return messages;
    }

}
