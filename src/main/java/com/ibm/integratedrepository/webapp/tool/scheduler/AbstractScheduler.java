/*
 * Base class for schedulers: subclasses supply category, display name, description, parameters and
 * the work itself, and this class turns them into a SchedulerInformation and runs the work.
 * getSchedulerInformation localizes the category name for the requesting user's locale, then
 * checks the scheduler name and copies the subclass values only if the name passes. schedule
 * simply hands the parameters to the subclass's processSchedule. The request user and application
 * config are injected fields, so they are set only when the instance is created by the injection
 * container.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.exception.SchedulerRuntimeException;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.tool.scheduler.impl.SchedulerInformationImpl;
import com.ibm.integratedrepository.webapp.tool.scheduler.impl.SchedulerOutputImpl;
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

public abstract class AbstractScheduler implements Scheduler {

    @Inject
    private RequestUser requestUser;

    @Inject
    private WebApplicationConfig webApplicationConfig;

    /**
     * Message lookups in this class use the "messages" text source, both for category names and
     * for the invalid-name error.
     */
    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * getClass() gives the runtime subclass, so log entries are named after the concrete
     * scheduler.
     */
    private Logger logger = Logger.getLogger(getClass());

    public AbstractScheduler() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler#getSchedulerInformation()
     */
    @Override
    public SchedulerInformation getSchedulerInformation() {

        final SchedulerInformation schedulerInfo = createSchedulerInformation();

        // A null category falls back to the NotApplicable key "not_applicable"; otherwise the
        // enum's key, for example "maintenance", is used as the message key.
        String categoryName = getCategory() == null ? Category.NotApplicable.toString() : getCategory().toString();
        // Try to convert a category name to a localized name.
        try {
            categoryName = msgtext.getMessageText(categoryName, getRequestUser().getLocale());
        } catch (final RuntimeException e) {
            // If the lookup fails, the raw category is used instead, for example "maintenance", or
            // "null" when getCategory returned null.
            categoryName = String.valueOf(getCategory());
        }
        schedulerInfo.setCategoryName(categoryName);

        // Only names made of letters, digits and dots are accepted.
        if (RegexUtil.matches(this.getName(), "^[a-zA-Z0-9\\.]+$")) {
            schedulerInfo.setName(this.getName());
            schedulerInfo.setDisabled(this.isDisabled());
            // An empty display name falls back to the scheduler name, so the display name is set
            // whenever the name check passes.
            schedulerInfo.setDisplayName(StringUtil.isEmpty(this.getDisplayName()) ? this.getName() : this.getDisplayName());
            schedulerInfo.setDescription(this.getDescription());
            // The subclass gets a fresh empty list to fill, and a null result is replaced by an
            // empty list so the information never carries null parameters.
            List<SchedulerParameter> parameter = this.configureParameters(new ArrayList<>());
            parameter = parameter == null ? new ArrayList<>() : parameter;
            schedulerInfo.setParameters(parameter);
            schedulerInfo.setPermittedUserModelTypes(this.getPermittedUserModelTypes());
        } else {
            // The category name is already set on the information at this point, but that object
            // is dropped because the exception ends the call.
            throw new SchedulerRuntimeException(msgtext.getMessageTextSafely("IRSD0008E", new Object[] {this.getName()}, getRequestUser().getLocale()));
        }

        return schedulerInfo;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler#schedule(java.util.Map)
     */
    @Override
    public SchedulerOutput schedule(final Map<String, String> parameters) throws SchedulerRuntimeException {
        final SchedulerOutput output = processSchedule(parameters);
        return output;
    }

    protected WebApplicationConfig getWebApplicationConfig() {
        return webApplicationConfig;
    }

    protected Logger getLogger() {
        return this.logger;
    }

    protected SchedulerInformation createSchedulerInformation() {
        final SchedulerInformation schedulerInfo = new SchedulerInformationImpl();
        return schedulerInfo;
    }

    protected SchedulerParameter createSchedulerParameter() {
        return new SchedulerParameter();
    }

    /**
     * If your sub class wants to use a different implementation class of the SchedulerOutput, override this method.
     * 
     * @return A new SchedulerOutput instance.
     */
    protected SchedulerOutput createSchedulerOutput() {
        final SchedulerOutputImpl output = new SchedulerOutputImpl();
        return output;
    }

    protected List<KeyValuePair> createKeyValuePairs() {
        return new ArrayList<>();
    }

    protected ResponseMessage createResponseMessage(ResponseMessageLevel level, String summary, String detail) {
        // Level and summary are required; detail may be null.
        Objects.requireNonNull(level);
        Objects.requireNonNull(summary);
        return new ResponseMessage(level, summary, detail);
    }

    /**
     * Schedulers are enabled by default; a subclass overrides this to report itself as disabled.
     */
    protected boolean isDisabled() {
        return false;
    }

    protected String getName() {
        return this.getClass().getName();
    }

    protected List<UserModelType> getPermittedUserModelTypes() {
        // By default only super users and administrators are permitted; a new list is built on
        // each call, so callers may change it freely.
        List<UserModelType> userModelTypes = new ArrayList<>();
        userModelTypes.add(UserModelType.SuperUser);
        userModelTypes.add(UserModelType.Administrator);
        return userModelTypes;
    }

    protected abstract Category getCategory();

    protected abstract String getDisplayName();

    protected abstract String getDescription();

    protected abstract SchedulerOutput processSchedule(final Map<String, String> parameters);

    protected abstract List<SchedulerParameter> configureParameters(List<SchedulerParameter> parameters);

    private RequestUser getRequestUser() {
        return this.requestUser;
    }

}
