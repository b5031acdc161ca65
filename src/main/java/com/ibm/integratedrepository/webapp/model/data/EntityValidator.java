/*
 * Checks an entity model before create, update, delete, lock and unlock operations, then lets
 * ModelValidatorUtil change it if no error came up. The validate observer reacts to events
 * qualified as ENTITY, branches on the operation type, and threads one response message list
 * through every check. Create and update also query the injected EntityPersister to keep entity
 * names unique. If any error or fatal message is present once the branch ends, the list is thrown
 * in a ModelValidationRuntimeException.
 */
package com.ibm.integratedrepository.webapp.model.data;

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
public class EntityValidator extends AbstractModelValidator<Entity> {

    @Inject
    protected EntityPersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * A normal return means no error or fatal message was found. For create, update, lock and
     * unlock, the entity has already been changed in place by then.
     */
    @Override
    public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.ENTITY) ModelValidationEvent event, EventMetadata eventMetaData)
        throws ModelValidationRuntimeException {
        // Safe only because the ENTITY qualifier limits which events reach this observer; another
        // model class would throw ClassCastException.
        Entity model = (Entity)event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();

        List<ResponseMessage> respmsgs = createResponseMessages();

        switch (opevent) {
        case PRE_CREATE:
            respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
            // The name query runs only when the general create checks found no error, so a model
            // that has already failed gets no lookup and no extra message.
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                respmsgs = validateUniqueOnCreating(respmsgs, model, user);
            }
            // Rechecked because the uniqueness step may have added an error. The model is stamped
            // for creation, with its own published flag, only after every check passed.
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
            }
            break;
        case PRE_UPDATE:
            respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
            // Runs even when the update check failed, so lock problems are reported in the same
            // response.
            respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
            }
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnUpdating(model, user);
            }
            break;
        // Deleting changes nothing on the model; only the two checks run.
        case PRE_DELETE:
            respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
            respmsgs = ModelValidatorUtil.validateUnlockedOnDeleting(respmsgs, model, user);
            break;
        case PRE_LOCK:
            respmsgs = ModelValidatorUtil.validateOnLocking(respmsgs, model, user);
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnLocking(model, user);
            }
            break;
        case PRE_UNLOCK:
            respmsgs = ModelValidatorUtil.validateOnUnlocking(respmsgs, model, user);
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnUnlocking(model, user);
            }
            break;
        // Other operation types are let through unchecked and unchanged.
        default:
            break;
        }

        // Every collected message is thrown at once, not just the first failure.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Adds an IRCF2010E error to the given list when any stored document has the same name, and
     * returns that list. The text uses the entity's display label and name in the user's locale.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, Entity model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        Optional<Entity> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null));
        });
        return messages;
    }

    protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, Entity model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // Excludes the entity's own _id so saving it without a rename passes. Example: entity E
        // named "Order" is rejected only if another entity F is also named "Order".
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
        Optional<Entity> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null));
        });
        return messages;
    }
}
