/*
 * Checks Code models before create, update, delete, lock and unlock by observing CDI validation
 * events qualified with CODE. validate dispatches on the operation type, passing one
 * ResponseMessage list through the generic ModelValidatorUtil checks and the local coded-value and
 * name-uniqueness checks, each of which appends to the list and returns it. Uniqueness needs a
 * database lookup through the injected CodePersister and runs only when earlier checks raised no
 * error; the model is stamped afterwards under the same condition. Any error or fatal message left
 * at the end is thrown as a ModelValidationRuntimeException holding the full list.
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
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;
import javax.inject.Inject;

/**
 * Code Validator.
 */
@Dependent
public class CodeValidator extends AbstractModelValidator<Code> {

    @Inject
    protected CodePersister modelPersister;

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /** {@inheritDoc} */
    @Override
    public void validate(@Observes @ModelValidationEventQualifier(ModelValidationEventType.CODE) ModelValidationEvent event, EventMetadata eventMetaData)
            throws ModelValidationRuntimeException {

        // Only events qualified as CODE reach this observer, so the cast holds as long as such
        // events carry a Code; any other model would throw ClassCastException here.
        Code model = (Code) event.getModel();
        ModelOperationEventType opevent = event.getOperationEventType();
        RequestUser user = event.getRequestUser();
        List<ResponseMessage> respmsgs = createResponseMessages();

        switch (opevent) {
            case PRE_CREATE:
                respmsgs = ModelValidatorUtil.validateOnCreating(respmsgs, model, user);
                respmsgs = validateCodedValues(respmsgs, model, user);
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    // The uniqueness query runs only on an otherwise valid model, so a failing
                    // request costs no database lookup and gets no duplicate-name error on top of
                    // its other errors.
                    respmsgs = validateUniqueOnCreating(respmsgs, model, user);
                }
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    // The model's own published flag is handed to the creation stamping.
                    ModelValidatorUtil.modifyOnCreating(model, user, model.isPublished());
                }
                break;
            case PRE_UPDATE:
                respmsgs = ModelValidatorUtil.validateOnUpdating(respmsgs, model, user);
                respmsgs = validateCodedValues(respmsgs, model, user);
                // Updates must also pass the unlocked check, as deletions below must pass the
                // delete-time one; both run alongside the generic checks rather than instead of
                // them.
                respmsgs = ModelValidatorUtil.validateUnlockedOnUpdating(respmsgs, model, user);
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    respmsgs = validateUniqueOnUpdating(respmsgs, model, user);
                }
                if (!ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
                    ModelValidatorUtil.modifyOnUpdating(model, user);
                }
                break;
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
        }

        if (ModelValidatorUtil.hasErrorOrFatalMessages(respmsgs)) {
            throw new ModelValidationRuntimeException(respmsgs);
        }
    }

    /**
     * Reports a missing or empty list once and returns at once; otherwise walks the entries,
     * adding IRDM2002E for an entry whose name or, failing that, value is empty, and IRDM2003E at
     * the first name already seen, then returns. Positions in messages are 1-based, and null
     * entries are skipped but still counted. For entries A=1, null, A with empty value, the third
     * gets IRDM2002E for its value and then IRDM2003E as a duplicate of A, both with position 3.
     */
    protected List<ResponseMessage> validateCodedValues(List<ResponseMessage> respmsgs, Code model, RequestUser user) {
        // Check if model.getCodedValues() has empty or not.
        List<CodedValue> codedValues = model.getCodedValues();
        if (codedValues == null || codedValues.isEmpty()) {
            respmsgs.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRDM2001E", new Object[] { model.getName() }, user.getLocale()), null));
            return respmsgs;
        }

        Set<String> nameSet = new HashSet<String>();

        for (int i = 0; i < codedValues.size(); i++) {
            CodedValue codedVal = codedValues.get(i);
            if (codedVal == null) {
                // Skip validation.
                continue;
            }

            // Check if name/value fields of codedVal are empty or not.
            if (StringUtil.isEmpty(codedVal.getName())) {
                respmsgs.add(createErrorResponseMessage(
                        getMessageText().getMessageTextSafely("IRDM2002E", new Object[] { model.getName(), String.valueOf(i + 1) }, user.getLocale()), null));
            } else if (StringUtil.isEmpty(codedVal.getValue())) {
                respmsgs.add(createErrorResponseMessage(
                        getMessageText().getMessageTextSafely("IRDM2002E", new Object[] { model.getName(), String.valueOf(i + 1) }, user.getLocale()), null));
            }

            // Stop at the first duplicated name.
            String codedValName = codedVal.getName();
            // An empty name still enters the set, so two entries with null names are reported as
            // duplicates, since HashSet accepts null.
            if (nameSet.contains(codedValName)) {
                respmsgs.add(createErrorResponseMessage(
                        getMessageText().getMessageTextSafely("IRDM2003E", new Object[] { model.getName(), String.valueOf(i + 1) }, user.getLocale()), null));
                // Returning here leaves later entries unchecked, so at most one duplicate is
                // reported per request.
                return respmsgs;
            } else {
                nameSet.add(codedValName);
            }
        }

        return respmsgs;
    }

    /**
     * Any stored Code with the same name blocks creation with IRCF2010E; findOne's Optional is
     * enough to tell whether the name is taken.
     */
    protected List<ResponseMessage> validateUniqueOnCreating(List<ResponseMessage> messages, Code model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();

        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // loads the model from DB
        Optional<Code> optionalModel = modelPersister.findOne(modelQuery);
        // The lambda can add to messages because the list object is modified, not the parameter
        // reassigned, which keeps it effectively final.
        optionalModel.ifPresent(t -> messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale),
                null)));

        return messages;
    }
    
    protected List<ResponseMessage> validateUniqueOnUpdating(List<ResponseMessage> messages, Code model, RequestUser user) {
        String name = model.getName();
        Locale locale = user.getLocale();

        ModelQuery modelQuery = new ModelQuery();
        modelQuery.addSelector("name", name);
        // Excluding the model's own _id lets an update keep its current name; for example, saving
        // id a with name X passes unless another Code, such as id b, is also named X.
        modelQuery.addSelector("_id", SelectorCondition.Operator.notEqualTo, model.get_id());
        // loads the model from DB
        Optional<Code> optionalModel = modelPersister.findOne(modelQuery);
        optionalModel.ifPresent(t -> messages.add(createErrorResponseMessage(getMessageText().getMessageTextSafely("IRCF2010E", new Object[] { ModelNameUtil.getDisplayLabel(model, locale), model.getName() }, locale),
                null)));

        return messages;
    }
    
}
