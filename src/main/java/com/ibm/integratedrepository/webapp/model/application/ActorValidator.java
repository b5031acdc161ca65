/*
 * Observes actor-qualified validation events and checks the model before a create, update, delete,
 * lock or unlock goes ahead. Each case runs the shared ModelValidatorUtil checks into one message
 * list. Create and update also check that the name is unique using ActorPersister. Each case
 * changes the model only when no error or fatal message has been recorded. If any error or fatal
 * message remains at the end, the method throws ModelValidationRuntimeException carrying the whole
 * list, which blocks the operation.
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
 * ActorValidator.
 *
 */
@Dependent
public class ActorValidator extends AbstractModelValidator<Actor> {

    @Inject
    protected ActorPersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    @Override
    public void validate(@ModelValidationEventQualifier(ModelValidationEventType.ACTOR) @Observes final ModelValidationEvent event,
            final EventMetadata eventMetaData) throws ModelValidationRuntimeException {
        Actor model = (Actor) event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();

        // Messages from every step collect here. Each step is given this list, and its return
        // value replaces it.
        List<ResponseMessage> respmsgs = this.createResponseMessages();

        switch (opevent) {
        case PRE_CREATE:
            respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);

            // The uniqueness query runs only when the basic creation checks passed, so no database
            // lookup is made for a model already rejected.
            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                respmsgs = validateUniqueOnCreating(respmsgs, model, user);
            }

            // Modification comes last so the model is changed only after every check has passed.
            // The model's own published flag is passed through.
            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
            }
            break;
        case PRE_UPDATE:
            respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
            // Both update checks run unconditionally, so their messages can combine. The
            // uniqueness check waits until neither has reported an error or fatal message.
            respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);

            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
            }

            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                ModelValidatorUtil.modifyOnUpdating(model, user);
            }
            break;
        // Delete only validates; it never modifies the model.
        case PRE_DELETE:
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
        // Other operation types add no messages here.
        default:
            // Nothing to do in other operation event cases
            break;
        }

        // Only error or fatal messages block the operation; warnings, info and debug messages
        // alone never throw.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            // If any error or fatal response messages exists, User operation is not allowed
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Looks up one stored actor with exactly the same name, filtering on name alone with no
     * project condition. If one is found, adds an error built from message key IRCF2010E. The
     * message uses the model's display label and name, rendered in the requesting user's locale.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(final List<ResponseMessage> messages, final Actor model,
            final RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        Optional<Actor> optionalModel = this.modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(
                t -> messages.add(this.createErrorResponseMessage(this.getMessageText().getMessageTextSafely("IRCF2010E",
                        new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null)));
        return messages;
    }

    /**
     * Same as the create check, but it excludes the model's own _id, so saving an actor under its
     * unchanged name does not clash with itself.
     */
    protected List<ResponseMessage> validateUniqueOnUpdating(final List<ResponseMessage> messages, final Actor model,
            final RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // Example: updating the actor with _id a1 named Clerk matches only another actor named
        // Clerk whose _id is not a1.
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
        Optional<Actor> optionalModel = this.modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(
                t -> messages.add(this.createErrorResponseMessage(this.getMessageText().getMessageTextSafely("IRCF2010E",
                        new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null)));
        return messages;
    }

}
