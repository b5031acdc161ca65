/*
 * Checks a data item model before create, update, delete, lock and unlock operations, and lets
 * ModelValidatorUtil change it only after the checks for that operation pass. The validate
 * observer handles events qualified as DATA_ITEM and switches on the operation type. Each check
 * adds to one shared list of response messages. Create and update also check name uniqueness
 * through the injected DataItemPersister. Any error or fatal message left at the end is thrown as
 * a ModelValidationRuntimeException that carries the full list.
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
public class DataItemValidator extends AbstractModelValidator<DataItem> {

    @Inject
    protected DataItemPersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * Called by the CDI event system, so the result is either a normal return, with the model
     * possibly changed in place, or the exception thrown at the end.
     */
    @Override
    public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.DATA_ITEM) ModelValidationEvent event, EventMetadata eventMetaData)
        throws ModelValidationRuntimeException {
        // The DATA_ITEM qualifier is what keeps this cast valid; an event carrying another model
        // class would fail here.
        DataItem model = (DataItem)event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();

        List<ResponseMessage> respmsgs = createResponseMessages();

        switch (opevent) {
        case PRE_CREATE:
            respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
            // The name lookup is skipped once the basic create checks have produced an error,
            // which avoids a needless query and duplicate complaints.
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                respmsgs = validateUniqueOnCreating(respmsgs, model, user);
            }
            // Checked a second time because the uniqueness step can add an error.
            // modifyOnCreating, which receives the model's published flag, runs only for a model
            // that passed everything.
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
            }
            break;
        case PRE_UPDATE:
            respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
            // This runs whether or not validateOnUpdating failed, so the locked-state result is
            // also reported.
            respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
            }
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnUpdating(model, user);
            }
            break;
        // Delete has no modify step; the model is only checked.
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
        // Unlisted operation types are accepted without any checks.
        default:
            break;
        }

        // One exception carries every collected message back to whoever fired the event.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Appends an IRCF2010E error when findOne returns any document that has the model's name, and
     * returns the same list it was given. The message shows the display label and name in the
     * user's locale.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, DataItem model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        Optional<DataItem> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null));
        });
        return messages;
    }

    protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, DataItem model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // The not-equal selector on _id keeps the document being updated from counting as its own
        // duplicate. Example: item X renamed to "Amount" is rejected only if a different item Y
        // already holds "Amount".
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
        Optional<DataItem> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null));
        });
        return messages;
    }
}
