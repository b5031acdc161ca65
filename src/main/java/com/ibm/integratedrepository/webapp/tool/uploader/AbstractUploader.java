/*
 * Base class for uploaders. It builds their UploaderInformation from overridable hooks and wraps
 * the subclass's processUpload with logging and timing. getUploaderInformation checks the name,
 * localizes the category in the request user's locale, then fills the information object from the
 * hooks, turning hook failures into UploaderRuntimeException. upload logs the start, the debug
 * parameters, and completion or failure with elapsed time around processUpload. Both rely on the
 * injected RequestUser for locale and user name, so instances must come from the container rather
 * than from plain construction.
 */
package com.ibm.integratedrepository.webapp.tool.uploader;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.exception.UploaderRuntimeException;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.tool.uploader.impl.UploaderInformationImpl;
import com.ibm.integratedrepository.webapp.tool.uploader.impl.UploaderOutputImpl;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.RegexUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.TimeCounter;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class AbstractUploader implements Uploader {

    public static final String DEFAULT_ACCEPT_MIME_TYPE = "*/*";

    /**
     * Stays null until injection after construction, and every message lookup here reads its
     * locale.
     */
    @Inject
    private RequestUser requestUser;

    @Inject
    private WebApplicationConfig webApplicationConfig;

    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * Built from the runtime class, so entries are logged under the concrete uploader's name, not
     * under AbstractUploader.
     */
    private Logger logger = Logger.getLogger(this.getClass());

    public AbstractUploader() {
    }

    @Override
    public UploaderInformation getUploaderInformation() {

        // Derived class should set value in functions
        UploaderInformation uploaderInfo = createUploaderInformation();

        // Category name is derived class independent, so get it here
        String categoryName = (this.getCategory() == null ? Category.NotApplicable.toString() : this.getCategory().toString());

        // The category's string form is used as the message key for the localized name:
        // system_tool for SystemTool, or not_applicable when no category is given. If the lookup
        // throws, the raw category value is used instead.
        try
        {
            categoryName = this.msgtext.getMessageText(categoryName, this.getRequestUser().getLocale());
        }
        catch(RuntimeException e) {

            // Use category value as category name
            categoryName = String.valueOf(this.getCategory());
        }

        uploaderInfo.setCategoryName(categoryName);

        // Checked outside the try below, so a bad name surfaces as IRUP0008E rather than being
        // wrapped as IRUP0009E. Only letters, digits and dots pass. The default name
        // com.example.MyUploader is accepted, while a nested class's default name such as
        // Outer$Inner fails on the dollar sign.
        if (RegexUtil.matches(getName(), "^[a-zA-Z0-9\\.]+$") == false) {

            String msg = msgtext.getMessageTextSafely("IRUP0008E", new Object[] { getName() }, this.getRequestUser().getLocale());

            throw new UploaderRuntimeException(msg);
        }

        uploaderInfo.setName(getName());

        try {

            uploaderInfo.setDisabled(this.isDisabled());
            // An empty display name falls back to the uploader name.
            uploaderInfo.setDisplayName(StringUtil.isEmpty(this.getDisplayName()) ? this.getName() : this.getDisplayName());
            uploaderInfo.setDescription(this.getDescription());

            // Subclasses receive an empty list to fill. A null return is replaced with an empty
            // list, so the information never holds null parameters.
            List<UploaderParameter> parameter = this.configureParameters(new ArrayList<>());

            parameter = parameter == null ? new ArrayList<>() : parameter;

            uploaderInfo.setParameters(parameter);
            uploaderInfo.setOutputType(this.getOutputType());
            uploaderInfo.setMultiple(this.isMultiple());
            uploaderInfo.setAcceptMimeType(this.getAcceptMimeType());
            uploaderInfo.setPermittedUserModelTypes(this.getPermittedUserModelTypes());
            uploaderInfo.setModificationTargetModelCategories(this.getModificationTargetModelCategories());

        } catch (RuntimeException e) {

            // Any runtime failure from a hook is reported with the uploader name and the
            // exception's class and message, and the original is kept as the cause.
            String msg = msgtext.getMessageTextSafely("IRUP0009E",
                    new Object[] { getName(), e.getClass().getName(), e.getMessage() }, this.getRequestUser().getLocale());

            throw new UploaderRuntimeException(msg, e);
        }

        return uploaderInfo;
    }

    /**
     * By default any MIME type is accepted.
     */
    protected String getAcceptMimeType() {
        return AbstractUploader.DEFAULT_ACCEPT_MIME_TYPE;
    }

    /**
     * One file per upload unless a subclass overrides this.
     */
    protected boolean isMultiple() {
        return false;
    }

    @Override
    public UploaderOutput upload(List<UploadItem> uploadItems, Map<String, String> parameters) throws UploaderRuntimeException {

        if (this.logger.isInfoEnabled()) {

            // Each log message calls getUploaderInformation again, which rebuilds the whole
            // information object and reruns the hooks and the name check.
            String msg = this.msgtext.getMessageTextSafely("IRUP0100I",
                    new Object[] {
                            this.getUploaderInformation().getName(),
                            this.getRequestUser().getName()
                    }, this.getRequestUser().getLocale());

            this.logger.info(msg);
        }

        if (this.logger.isDebugEnabled()) {
            this.logDebugParameters(parameters);
        }

        // Started just before processUpload, so both the completion and the failure message report
        // the time from there to when that message is built.
        TimeCounter tcounter = new TimeCounter();

        try {

            UploaderOutput uploaderOutput = this.processUpload(uploadItems, parameters);

            if (this.logger.isInfoEnabled()) {

                String msg = this.msgtext.getMessageTextSafely("IRUP0103I",
                        new Object[] {
                                this.getUploaderInformation().getName(),
                                this.getRequestUser().getName(),
                                tcounter.getElapsedTime()
                        }, this.getRequestUser().getLocale());

                this.logger.info(msg);
            }

            return uploaderOutput;
        }
        catch(Exception e) {

            if (this.logger.isErrorEnabled()) {

                String msg = this.msgtext.getMessageTextSafely("IRUP0104E",
                        new Object[] {
                                this.getUploaderInformation().getName(),
                                this.getRequestUser().getName(),
                                tcounter.getElapsedTime()
                        }, this.getRequestUser().getLocale());

                this.logger.error(msg, e);
            }

            // Rethrown unchanged after logging, so callers see the subclass's own exception.
            throw e;
        }
    }

    protected abstract UploaderOutput processUpload(List<UploadItem> uploadItems, Map<String, String> parameters) throws UploaderRuntimeException;

    protected RequestUser getRequestUser() {
        return this.requestUser;
    }

    protected WebApplicationConfig getWebApplicationConfig() {
        return this.webApplicationConfig;
    }

    protected Logger getLogger() {
        return this.logger;
    }

    /**
     * Factory hooks for the information, parameter and output objects, which subclasses can
     * override to supply their own implementations.
     */
    protected UploaderInformation createUploaderInformation() {
        UploaderInformation uploaderInfo = new UploaderInformationImpl();
        return uploaderInfo;
    }

    protected UploaderParameter createUploaderParameter() {
        return new UploaderParameter();
    }

    protected UploaderOutput createUploaderOutput() {
        UploaderOutputImpl output = new UploaderOutputImpl();
        return output;
    }

    protected void logDebugParameters(Map<String, String> parameterMap) {

        // Any runtime failure while building the debug message, including JSON conversion of the
        // parameters, is swallowed, so debug logging never stops an upload.
        try {

            if (this.logger.isDebugEnabled()) {

                String msg = this.msgtext.getMessageTextSafely("IRCF0051D",
                        new Object[] {
                                this.requestUser.getName(),
                                "Uploader",
                                this.getName(),
                                JsonUtil.toJson(parameterMap, true)
                        }, this.requestUser.getLocale());

                this.logger.debug(msg);
            }
        }
        catch(RuntimeException e){
        }
    }

    protected boolean isDisabled() {

        // Always enable this class as default
        return false;
    }

    protected String getName() {

        // FQN of this class as default
        return this.getClass().getName();
    }

    protected List<UserModelType> getPermittedUserModelTypes() {
        // Permits every user model type by default. Arrays.asList gives a fixed-size list, so
        // elements cannot be added to or removed from it.
        return Arrays.asList(UserModelType.values());
    }

    protected List<ModelCategory> getModificationTargetModelCategories() {

        // Empty as default (not modify any models)
        return new ArrayList<>();
    }

    /**
     * Read by getUploaderInformation, where a null category is replaced with NotApplicable for the
     * message key.
     */
    protected abstract Category getCategory();

    protected abstract OutputType getOutputType();

    protected abstract String getDisplayName();

    protected abstract String getDescription();

    // ----------------------------------------------------------------------
    // The functions belows should be defined by derived class because it is
    // meaningless for this class
    // ----------------------------------------------------------------------

    protected abstract List<UploaderParameter> configureParameters(List<UploaderParameter> parameters);
}
