/*
 * Checks tag models before they are created, updated or deleted, as a CDI observer of tag
 * validation events. validate collects response messages in one list through a fixed sequence:
 * general checks from ModelValidatorUtil, then a name uniqueness query through TagPersister, then
 * changes to the model itself. Each later step is skipped once an error or fatal message is
 * present. Any such message at the end aborts with a ModelValidationRuntimeException that carries
 * the whole list.
 */
package com.ibm.integratedrepository.webapp.model.tag;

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
public class TagValidator extends AbstractModelValidator<Tag> {

    @Inject
    protected TagPersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    @Override
    public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.TAG) ModelValidationEvent event,
        EventMetadata eventMetaData) throws ModelValidationRuntimeException {
        Tag model = (Tag) event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();
        List<ResponseMessage> respmsgs = createResponseMessages();
        // Event types other than the three PRE_ cases fall to default and only reach the final
        // error check.
        switch (opevent) {
            case PRE_CREATE: {
                //
                // Model validation on creating
                //
                respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
                //
                // Unique check
                //
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    // The uniqueness check costs a database query, so it runs only after the basic
                    // checks have passed.
                    respmsgs = validateUniqueOnCreating(respmsgs, model, user);
                }
                //
                // Modification on creating
                //
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    // The model is altered only when every check passed, so a rejected create
                    // leaves it untouched; the tag's own published flag is passed along, and the
                    // Tag constructors set it to true.
                    ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
                }
                break;
            }
            case PRE_UPDATE: {
                //
                // Model validation on updating
                //
                respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
                //
                // Unique check
                //
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
                }
                //
                // Modification on updating
                //
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    ModelValidatorUtil.modifyOnUpdating(model, user);
                }
                break;
            }
            // Deletion gets the general checks only; no uniqueness query is made.
            case PRE_DELETE: {
                respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
                break;
            }
            default: {
                break;
            }
        }
        // Only messages that hasErrorOrFatalMessages reports lead to the exception; otherwise the
        // observer returns normally.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Any stored tag that findOne returns for the same name adds error IRCF2010E, filled with the
     * model's display label and name in the user's locale. The list passed in is changed in place
     * and also returned.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, Tag model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        Optional<Tag> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> messages.add(createErrorResponseMessage(getMessageText()
                .getMessageTextSafely("IRCF2010E", new Object[] {
                    ModelNameUtil.getDisplayLabel(model, locale),
                    model.getName() }, locale), null)));

        return messages;
    }

    protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, Tag model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();
        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // Excludes the tag's own document by _id with $ne, so an update that keeps the name does
        // not clash with its stored self; e.g. saving tag "red" unchanged finds nothing, while a
        // different tag already named "red" still adds IRCF2010E.
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
        Optional<Tag> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> messages.add(createErrorResponseMessage(getMessageText()
                .getMessageTextSafely("IRCF2010E", new Object[] {
                    ModelNameUtil.getDisplayLabel(model, locale),
                    model.getName() }, locale), null)));

        return messages;
    }
}
