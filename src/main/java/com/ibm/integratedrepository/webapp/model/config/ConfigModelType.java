/*
 * Lists the kinds of config records, each with the model-type string that models stamp on
 * themselves and persisters pass to find. toString returns that string, not the constant name.
 */
package com.ibm.integratedrepository.webapp.model.config;

public enum ConfigModelType {
	GlobalConfig("global_config"),
	GlobalNotification("global_notification"),
	DashboardConfig("dashboard_config"),
	ModelClass("model_class"),
	AttributeType("attribute_type"),
	SchedulerConfig("scheduler_config"),
	ArchitecturalRule("architectural_rule"),
	;
	
	private String modelType = null;
	
	private ConfigModelType(String modelType) {
		this.modelType = modelType;
	}
	
	public String getModelType() {
		return this.modelType;
	}
	
	@Override
	public String toString() {
		return this.getModelType();
	}
}
