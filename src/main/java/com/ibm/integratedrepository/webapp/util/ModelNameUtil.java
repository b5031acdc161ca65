/*
 * Produces localized display labels for repository models. The lookup keys are the type or
 * category strings of the model enums, resolved through one MessageText built over the "messages"
 * resource. getDisplayLabel first compares the model's type string with a fixed set of config,
 * data and application types. If none match, it falls back to four model categories, and it throws
 * IllegalArgumentException when nothing matches. Each public getDisplayLabelOfX method does one
 * lookup and replaces a null locale with Locale.getDefault(), so callers can pass null. Every key
 * string is read once, when the class is initialized.
 */
package com.ibm.integratedrepository.webapp.util;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.Locale;
import java.util.Objects;

/**
 * This class is utility to get display label of model class.
 */
public final class ModelNameUtil {

    /**
     * Created once during class initialization and shared by every label method; all lookups read
     * the same "messages" source.
     */
    private static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * The category strings user, application, data and tag are used only by the category fallback
     * in getDisplayLabel. That fallback compares only these four categories.
     */
    private static final String user = ModelCategory.User.getModelCategory();

    private static final String application = ModelCategory.Application.getModelCategory();

    private static final String data = ModelCategory.Data.getModelCategory();

    private static final String tag = ModelCategory.Tag.getModelCategory();

    /**
     * Config type strings. getDisplayLabel compares each against the model's type with equals,
     * called on this constant, so a null model type simply fails every test.
     */
    private static final String global_config = ConfigModelType.GlobalConfig.getModelType();

    private static final String global_notification = ConfigModelType.GlobalNotification.getModelType();

    private static final String scheduler_config = ConfigModelType.SchedulerConfig.getModelType();

    private static final String attribute_type = ConfigModelType.AttributeType.getModelType();

    private static final String model_class = ConfigModelType.ModelClass.getModelType();

    /**
     * Data type strings, used for the type tests that run before any category test.
     */
    private static final String entity = DataModelType.Entity.getModelType();

    private static final String data_item = DataModelType.DataItem.getModelType();

    private static final String data_domain = DataModelType.DataDomain.getModelType();

    private static final String code = DataModelType.Code.getModelType();

    private static final String primitive_type = DataModelType.PrimitiveType.getModelType();

    /**
     * Application type strings. Like the other type fields, they are compared on the constant
     * side, so an unknown type falls through to the category checks.
     */
    private static final String project = ApplicationModelType.Project.getModelType();

    private static final String business_category = ApplicationModelType.BusinessCategory.getModelType();

    private static final String actor = ApplicationModelType.Actor.getModelType();

    private static final String component = ApplicationModelType.Component.getModelType();

    private static final String event = ApplicationModelType.Event.getModelType();

    private static final String file = ApplicationModelType.File.getModelType();

    private static final String i18n_text = ApplicationModelType.I18nText.getModelType();

    private static final String message = ApplicationModelType.Message.getModelType();

    private static final String operation = ApplicationModelType.Operation.getModelType();

    private static final String report = ApplicationModelType.Report.getModelType();

    private static final String screen = ApplicationModelType.Screen.getModelType();

    private static final String system_interface = ApplicationModelType.SystemInterface.getModelType();

    private static final String testcase = ApplicationModelType.Testcase.getModelType();

    private static final String testcase_scenario = ApplicationModelType.TestcaseScenario.getModelType();

    private static final String usecase = ApplicationModelType.Usecase.getModelType();

    private static final String usecase_scenario = ApplicationModelType.UsecaseScenario.getModelType();

    private static final String custom_application_model = ApplicationModelType.CustomApplicationModel.getModelType();

    /**
     * Private constructor; the class is a static-only holder.
     */
    private ModelNameUtil() {
    }

    /**
     * This function gives display name of model. The name is decided by model type (or, failing that, model
     * category) and locale.
     */
    public static String getDisplayLabel(final AbstractModel model, final Locale locale) {
        // Fails at once with NullPointerException on a null model, before any field of the model
        // is read.
        Objects.requireNonNull(model);

        // Type tests run before category tests, so a specific label takes precedence. Example: a
        // model of type Entity in the Data category gets the Entity label, not the generic Data
        // label. The order among the type tests does not change the result unless two enum
        // constants return the same string.
        final String modelType = model.getModelType();
        if (attribute_type.equals(modelType)) {
            return getDisplayLabelOfAttributeType(locale);
        }

        if (global_config.equals(modelType)) {
            return getDisplayLabelOfGlobalConfig(locale);
        }

        if (global_notification.equals(modelType)) {
            return getDisplayLabelOfGlobalNotification(locale);
        }

        if (scheduler_config.equals(modelType)) {
            return getDisplayLabelOfSchedulerConfig(locale);
        }

        if (model_class.equals(modelType)) {
            return getDisplayLabelOfModelClass(locale);
        }

        if (entity.equals(modelType)) {
            return getDisplayLabelOfEntity(locale);
        }

        if (data_domain.equals(modelType)) {
            return getDisplayLabelOfDataDomain(locale);
        }

        if (data_item.equals(modelType)) {
            return getDisplayLabelOfDataItem(locale);
        }

        if (code.equals(modelType)) {
            return getDisplayLabelOfCode(locale);
        }

        if (primitive_type.equals(modelType)) {
            return getDisplayLabelOfPrimitiveType(locale);
        }

        if (project.equals(modelType)) {
            return getDisplayLabelOfProject(locale);
        }

        if (actor.equals(modelType)) {
            return getDisplayLabelOfActor(locale);
        }

        if (business_category.equals(modelType)) {
            return getDisplayLabelOfBusinessCategory(locale);
        }

        if (usecase.equals(modelType)) {
            return getDisplayLabelOfUsecase(locale);
        }

        if (usecase_scenario.equals(modelType)) {
            return getDisplayLabelOfUsecaseScenario(locale);
        }

        if (testcase.equals(modelType)) {
            return getDisplayLabelOfTestcase(locale);
        }

        if (testcase_scenario.equals(modelType)) {
            return getDisplayLabelOfTestcaseScenario(locale);
        }

        if (screen.equals(modelType)) {
            return getDisplayLabelOfScreen(locale);
        }

        if (event.equals(modelType)) {
            return getDisplayLabelOfEvent(locale);
        }

        if (component.equals(modelType)) {
            return getDisplayLabelOfComponent(locale);
        }

        if (operation.equals(modelType)) {
            return getDisplayLabelOfOperation(locale);
        }

        if (file.equals(modelType)) {
            return getDisplayLabelOfFile(locale);
        }

        if (message.equals(modelType)) {
            return getDisplayLabelOfMessage(locale);
        }

        if (i18n_text.equals(modelType)) {
            return getDisplayLabelOfI18nText(locale);
        }

        if (report.equals(modelType)) {
            return getDisplayLabelOfReport(locale);
        }

        if (system_interface.equals(modelType)) {
            return getDisplayLabelOfSystemInterface(locale);
        }

        // Reached only when the type matches none of the listed strings, for example a null or
        // unlisted type. Example: such a model whose category is Data gets the generic Data label.
        final String modelCategory = model.getModelCategory();
        if (user.equals(modelCategory)) {
            return getDisplayLabelOfUserModel(locale);
        }

        if (tag.equals(modelCategory)) {
            return getDisplayLabelOfTag(locale);
        }

        if (data.equals(modelCategory)) {
            return getDisplayLabelOfDataModel(locale);
        }

        if (application.equals(modelCategory)) {
            return getDisplayLabelOfApplicationModel(locale);
        }

        // Any category other than the four tested, including a null category, ends here. The
        // category value is appended to the message text directly, with no separator.
        throw new IllegalArgumentException("false safe. modelCategory" + modelCategory);
    }

    /**
     * Every getDisplayLabelOfX method follows this pattern: the key is read from the enum again,
     * which gives the same string as the cached field, and a null locale becomes the JVM default
     * locale. What happens when a key is missing depends on getMessageTextSafely.
     */
    public static String getDisplayLabelOfGlobalConfig(final Locale locale) {
        return msgtext.getMessageTextSafely(ConfigModelType.GlobalConfig.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfGlobalNotification(final Locale locale) {
        return msgtext.getMessageTextSafely(ConfigModelType.GlobalNotification.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfSchedulerConfig(final Locale locale) {
        return msgtext.getMessageTextSafely(ConfigModelType.SchedulerConfig.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfAttributeType(final Locale locale) {
        return msgtext.getMessageTextSafely(ConfigModelType.AttributeType.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfModelClass(final Locale locale) {
        return msgtext.getMessageTextSafely(ConfigModelType.ModelClass.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * Data model labels use the DataModelType strings as message keys, the same strings
     * getDisplayLabel matched against.
     */
    public static String getDisplayLabelOfDataItem(final Locale locale) {
        return msgtext.getMessageTextSafely(DataModelType.DataItem.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfDataDomain(final Locale locale) {
        return msgtext.getMessageTextSafely(DataModelType.DataDomain.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfCode(final Locale locale) {
        return msgtext.getMessageTextSafely(DataModelType.Code.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfEntity(final Locale locale) {
        return msgtext.getMessageTextSafely(DataModelType.Entity.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfPrimitiveType(final Locale locale) {
        return msgtext.getMessageTextSafely(DataModelType.PrimitiveType.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * Application model labels use the ApplicationModelType strings as keys; their null-locale
     * handling matches the config methods.
     */
    public static String getDisplayLabelOfProject(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Project.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfActor(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Actor.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfUsecase(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Usecase.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfUsecaseScenario(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.UsecaseScenario.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfTestcase(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Testcase.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfTestcaseScenario(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.TestcaseScenario.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfScreen(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Screen.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfBusinessCategory(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.BusinessCategory.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfComponent(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Component.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfOperation(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Operation.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfEvent(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Event.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * File, Report, Message, I18nText and SystemInterface get labels here even though
     * ModelCacheUtil cannot look up models of those types.
     */
    public static String getDisplayLabelOfFile(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.File.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfReport(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Report.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfMessage(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.Message.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfI18nText(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.I18nText.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfSystemInterface(final Locale locale) {
        return msgtext.getMessageTextSafely(ApplicationModelType.SystemInterface.getModelType(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * Tag and user labels are keyed by category strings, not type strings, because getDisplayLabel
     * reaches them only through the category fallback.
     */
    public static String getDisplayLabelOfTag(final Locale locale) {
        return msgtext.getMessageTextSafely(ModelCategory.Tag.getModelCategory(), (locale != null) ? locale
                : Locale.getDefault());
    }

    public static String getDisplayLabelOfUserModel(final Locale locale) {
        return msgtext.getMessageTextSafely(ModelCategory.User.getModelCategory(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * getDisplayLabel never calls this method: its fallback does not test the Config category. The
     * method can still be called directly.
     */
    public static String getDisplayLabelOfConfigModel(final Locale locale) {
        return msgtext.getMessageTextSafely(ModelCategory.Config.getModelCategory(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * The generic application label used when an Application-category model has no listed type.
     */
    public static String getDisplayLabelOfApplicationModel(final Locale locale) {
        return msgtext.getMessageTextSafely(ModelCategory.Application.getModelCategory(), (locale != null) ? locale
                : Locale.getDefault());
    }

    /**
     * The generic data label used when a Data-category model has no listed type.
     */
    public static String getDisplayLabelOfDataModel(final Locale locale) {
        return msgtext.getMessageTextSafely(ModelCategory.Data.getModelCategory(), (locale != null) ? locale
                : Locale.getDefault());
    }
}
