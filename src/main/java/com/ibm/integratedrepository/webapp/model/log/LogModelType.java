package com.ibm.integratedrepository.webapp.model.log;

/**
 * log model types.
 * 
 */
public enum LogModelType {
	/**
	 * Each string is the type value stored with a log document and used in persister queries, so
	 * renaming one hides entries saved under the old value.
	 */
	SchedulerExecutionLog("scheduler_execution_log"),
	DataModelStatistics("data_model_statistics"),
	ApplicationModelStatistics("application_model_statistics"),
	ConfigModelStatistics("config_model_statistics"),
	UserModelStatistics("user_model_statistics"),
	ModelValidationExecutionLog("model_validation_execution_log"),
	ModelOperationLog("model_operation_log"),
	SystemOperationLog("system_operation_log");
	
	
	private String modelType = null;
	
	/**
	 * Constructor.
	 * 
	 * @param modelType : model type.
	 */
	private LogModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * Get model type.
	 * 
	 * @return model type
	 */
	public String getModelType() {
		return this.modelType;
	}
	
	/**
	 * To String method. Returns the model type.
	 */
	@Override
	public String toString() {
		// Returns the stored type string, not the constant name, so string concatenation yields
		// values such as data_model_statistics.
		return getModelType();
	}
}
