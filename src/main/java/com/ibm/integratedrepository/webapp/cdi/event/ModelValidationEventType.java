/*
 * Names each model type that can be validated, grouped into config, data, other and application
 * models. Each constant stores the type string of its counterpart in ConfigModelType,
 * DataModelType, ApplicationModelType or ModelCategory, read once when this enum is initialised,
 * so loading this enum also initialises those enums.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;

/**
 * Enumeration of the model validation event type.
 * @see ModelValidationEvent
 */
public enum ModelValidationEventType {
	// Config models
	ATTRIBUTE_TYPE(ConfigModelType.AttributeType.getModelType()),
	MODEL_CLASS(ConfigModelType.ModelClass.getModelType()),
	GLOBAL_CONFIG(ConfigModelType.GlobalConfig.getModelType()),
	GLOBAL_NOTIFICATION(ConfigModelType.GlobalNotification.getModelType()),
	SCHEDULER_CONFIG(ConfigModelType.SchedulerConfig.getModelType()),
	// Data models
	ENTITY(DataModelType.Entity.getModelType()),
	DATA_ITEM(DataModelType.DataItem.getModelType()),
	DATA_DOMAIN(DataModelType.DataDomain.getModelType()),
	CODE(DataModelType.Code.getModelType()),
	PRIMITIVE_TYPE(DataModelType.PrimitiveType.getModelType()),
	// Other data models
	TAG(ModelCategory.Tag.getModelCategory()),
	/**
	 * Like TAG, this takes its string from ModelCategory.getModelCategory() instead of from one of
	 * the model-type enums.
	 */
	USER(ModelCategory.User.getModelCategory()),
	// Application models
	PROJECT(ApplicationModelType.Project.getModelType()),
	BUSINESS_CATEGORY(ApplicationModelType.BusinessCategory.getModelType()),
	ACTOR(ApplicationModelType.Actor.getModelType()),
	USECASE(ApplicationModelType.Usecase.getModelType()),
	TESTCASE(ApplicationModelType.Testcase.getModelType()),
	FILE(ApplicationModelType.File.getModelType()),
	MESSAGE(ApplicationModelType.Message.getModelType()),
	REPORT(ApplicationModelType.Report.getModelType()),
	SCREEN(ApplicationModelType.Screen.getModelType()),
	EVENT(ApplicationModelType.Event.getModelType()),
	COMPONENT(ApplicationModelType.Component.getModelType()),
	OPERATION(ApplicationModelType.Operation.getModelType()),
	SYSTEM_INTERFACE(ApplicationModelType.SystemInterface.getModelType()),
	I18N_TEXT(ApplicationModelType.I18nText.getModelType());

	/**
	 * Type string copied from the source enum by the constructor.
	 */
	private String validationEventType = null;

	private ModelValidationEventType(final String validationEventType) {
		this.validationEventType = validationEventType;
	}

	/**
	 *
	 * @return Validation event type
	 */
	public String getValidationEventType() {
		return validationEventType;
	}

	@Override
	public String toString() {
		// Returns the borrowed string, not the constant's name, so ENTITY.toString() gives
		// whatever DataModelType.Entity.getModelType() returns, and two constants print alike if
		// their sources return the same string.
		return getValidationEventType();
	}
}
