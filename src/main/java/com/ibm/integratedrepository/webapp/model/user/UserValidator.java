/*
 * Checks User models before they are created, updated or deleted, by observing user model
 * validation events. Each case gathers response messages in one list: generic checks from
 * ModelValidatorUtil, a name uniqueness lookup through UserPersister, the injected password
 * policy, and, on delete, a check that users do not remove themselves. The model is modified only
 * when no check failed. Any error or fatal message at the end stops the operation by throwing
 * ModelValidationRuntimeException, which carries the whole list.
 */
package com.ibm.integratedrepository.webapp.model.user;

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
public class UserValidator extends AbstractModelValidator<User> {

    @Inject protected UserPasswordPolicyEnforcer passwordPolicyEnforcer;
    @Inject protected UserPersister modelPersister;
    @Inject protected ModelQueryFactory modelQueryFactory;

    public UserValidator() {}

    /**
     * Called only for validation events qualified as USER. It returns normally when the operation
     * may go ahead.
     */
    @Override public void validate(@ModelValidationEventQualifier(ModelValidationEventType.USER) @Observes final ModelValidationEvent event,
                                   final EventMetadata eventMetaData) throws ModelValidationRuntimeException {

        final User model = (User) event.getModel();
        final ModelOperationEventType opevent = event.getOperationEventType();
        final RequestUser user = event.getRequestUser();

        // The same list is passed into each step and returned from it, and each step appends its
        // messages.
        List<ResponseMessage> respmsgs = createResponseMessages();
        switch (opevent) {
        case PRE_CREATE:
            respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
            respmsgs = ModelValidatorUtil.validateAsciiName(respmsgs, model, user);
            // The database lookup runs only when the earlier checks left no error or fatal
            // message, so a name that already failed is never queried.
            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                respmsgs = validateUniqueOnCreating(respmsgs, model, user);
            }
            // The password policy runs even after earlier errors, so its messages are reported
            // together with the others.
            respmsgs = decideOnPasswordPolicy(respmsgs, model, user);
            // Creation changes, including the model's published flag, are applied only when every
            // check passed.
            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
            }
            break;
        case PRE_UPDATE:
            respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
            respmsgs = ModelValidatorUtil.validateAsciiName(respmsgs, model, user);
            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
            }
            // Updates run the same password check as creates, so an update with an empty password
            // fails under the default policy.
            respmsgs = decideOnPasswordPolicy(respmsgs, model, user);
            if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                ModelValidatorUtil.modifyOnUpdating(model, user);
            }
            break;
        // Deletes need neither a password check nor a model modification, only the generic check
        // and the self-deletion check.
        case PRE_DELETE:
            respmsgs = ModelValidatorUtil.validateOnDeleting(respmsgs, model, user);
            respmsgs = validateNotMyself(respmsgs, model, user);
            break;
        // Other operation types add no messages here.
        default:
            break;
        }

        // Messages below error level do not stop the operation, as judged by ModelValidatorUtil.
        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Rejects deleting the user whose name equals the requesting user's name. The comparison is
     * exact and case-sensitive, so "Alice" may delete "alice". The error IRCF0609E names the
     * requesting user.
     */
    protected List<ResponseMessage> validateNotMyself(final List<ResponseMessage> respmsgs, final User model, final RequestUser user) {
        if (user.getName().equals(model.getName())) {
            respmsgs.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF0609E", new Object[] { user.getName() }, user.getLocale()), null));
        }
        return respmsgs;
    }

    /**
     * Any stored user with the same name fails the create. For example, creating "alice" when
     * "alice" exists adds one IRCF2010E message that carries the model's display label and the
     * name.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(final List<ResponseMessage> messages, final User model, final RequestUser user) {
        final String name = model.getName();
        final Locale locale = user.getLocale();

        final ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);

        // Only the presence of a match matters. The found user itself is not read.
        final Optional<User> optUser = modelPersister.findOne(modelQuery);
        optUser.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E",
                                                                                          new Object[] { ModelNameUtil.getDisplayLabel(model, locale),
                                                                                                        model.getName() },
                                                                                          locale), null));
        });

        return messages;
    }

    /**
     * Like the create check, except that the user being updated is excluded from the search.
     */
    protected List<ResponseMessage> validateUniqueOnUpdating(final List<ResponseMessage> messages, final User model, final RequestUser user) {
        final String name = model.getName();
        final Locale locale = user.getLocale();

        final ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // Without this selector, saving a user under its unchanged name would match its own record
        // and fail. A different record with the same name still fails.
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());

        final Optional<User> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> {
            messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E",
                                                                                          new Object[] { ModelNameUtil.getDisplayLabel(model, locale),
                                                                                                        model.getName() },
                                                                                          locale), null));
        });

        return messages;
    }

    /**
     * Appends the policy's messages as they are, at whatever level the enforcer chose.
     */
    protected List<ResponseMessage> decideOnPasswordPolicy(final List<ResponseMessage> respmsgs, final User model, final RequestUser requestUser) {
        final List<ResponseMessage> passwordCheckResultMsgs = passwordPolicyEnforcer.decide(model.getPassword(), model, requestUser);
        // A null or empty result from the enforcer adds nothing.
        if (passwordCheckResultMsgs != null && passwordCheckResultMsgs.size() > 0) {
            respmsgs.addAll(passwordCheckResultMsgs);
        }
        return respmsgs;
    }

}
