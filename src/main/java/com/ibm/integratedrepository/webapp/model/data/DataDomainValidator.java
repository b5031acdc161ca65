/*
 * Checks a data domain model before create, update, delete, lock and unlock operations, and lets
 * ModelValidatorUtil change the model once those checks pass. The validate observer receives a
 * ModelValidationEvent qualified for data domains and picks a path from the operation type. Every
 * step adds its findings to one list of response messages. For create and update, a name
 * uniqueness check queries the injected persister. If any error or fatal message is in the list at
 * the end, the whole list is thrown inside a ModelValidationRuntimeException.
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
public class DataDomainValidator extends AbstractModelValidator<DataDomain> {

    @Inject
    protected DataDomainPersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * As a CDI observer, this method reports failure only by throwing. A normal return means no
     * error or fatal message was collected. For create, update, lock and unlock, the model has by
     * then already been changed in place.
     */
    @Override
    public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.DATA_DOMAIN) ModelValidationEvent event, EventMetadata eventMetaData) throws ModelValidationRuntimeException {
        // The cast relies on the DATA_DOMAIN qualifier routing only data domain events here; any
        // other model type would throw ClassCastException.
        DataDomain model = (DataDomain)event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();

        List<ResponseMessage> respmsgs = createResponseMessages();

        switch (opevent) {
        case PRE_CREATE:
            respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
            // The uniqueness query runs only after the basic create checks pass. A model that has
            // already failed does not cause a database lookup or get a second error.
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                respmsgs = validateUniqueOnCreating(respmsgs, model, user);
            }
            // The list is checked again because the uniqueness step may have added an error. The
            // model is stamped only when every create check passed, and the model's own published
            // flag is passed through.
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
            }
            break;
        case PRE_UPDATE:
            respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
            // The locked-state check runs even if the update check above failed, so one response
            // can carry messages from both.
            respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
            }
            if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs) == false) {
                ModelValidatorUtil.modifyOnUpdating(model, user);
            }
            break;
        // Deletion only validates; no modify call changes the model on this path.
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
        // Operation types without a case pass through with no checks and no changes.
        default:
            break;
        }

        // All collected messages leave together in one exception, not just the first failure.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Looks for any stored document whose name equals the model's name. If one is found, an
     * IRCF2010E error is appended to the given list, which is then returned. The message text is
     * built in the user's locale from the model's display label and name.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, DataDomain model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        Optional<DataDomain> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null));
        });
        return messages;
    }

    protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, DataDomain model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // Leaves out the model's own document so an unchanged name does not match itself. Example:
        // updating document A named "Sales" finds nothing when only A has that name, but adds the
        // error when another document B is also named "Sales".
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
        Optional<DataDomain> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale), null));
        });
        return messages;
    }
}
