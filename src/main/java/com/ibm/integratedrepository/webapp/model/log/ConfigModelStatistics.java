package com.ibm.integratedrepository.webapp.model.log;

/**
 * Config model statistics log.
 * 
 * Note:
 *   model type : config_model_statistics
 * 
 * @see com.ibm.integratedrepository.webapp.model.log.AbstractModelStatisticsLog
 *
 */
public class ConfigModelStatistics extends AbstractModelStatisticsLog {
	/**
	 * Kept stable so serialized statistics logs stay compatible.
	 */
	private static final long serialVersionUID = -4716627735433630979L;
	
	//Summary of the config model
	private long totalNumOfConfigModels = 0;
	/**
	 * Per-kind counts default to 0 until set.
	 */
	private long numOfTags = 0;
	private long numOfAttributeTypes = 0;
	private long numOfModelClasses = 0;

	/**
	 * Constructor 
	 */
	public ConfigModelStatistics() {
		super();
		// The type must match the one ConfigModelStatisticsPersister filters on.
		this.modelType = LogModelType.ConfigModelStatistics.getModelType();
	}

	/**
	 * Getter for total number of config models.
	 * 
	 * @return number
	 */
	public long getTotalNumOfConfigModels() {
		return totalNumOfConfigModels;
	}

	/**
	 * Setter for total number of config models.
	 * 
	 * @param totalNumOfConfigModels : number
	 */
	public void setTotalNumOfConfigModels(long totalNumOfConfigModels) {
		this.totalNumOfConfigModels = totalNumOfConfigModels;
	}

	/**
	 * Getter for number of tags.
	 * 
	 * @return number of tags
	 */
	public long getNumOfTags() {
		return numOfTags;
	}

	/**
	 * Setter for number of tags.
	 * 
	 * @param numOfTags : number of tags
	 */
	public void setNumOfTags(long numOfTags) {
		this.numOfTags = numOfTags;
	}

	/**
	 * Getter for number of attribute types.
	 * 
	 * @return number
	 */
	public long getNumOfAttributeTypes() {
		return numOfAttributeTypes;
	}

	/**
	 * Setter for number of attribute types.
	 * 
	 * @param numOfAttributeTypes : number
	 */
	public void setNumOfAttributeTypes(long numOfAttributeTypes) {
		this.numOfAttributeTypes = numOfAttributeTypes;
	}

	/**
	 * Getter for number of model classes.
	 * 
	 * @return number
	 */
	public long getNumOfModelClasses() {
		return numOfModelClasses;
	}

	/**
	 * Setter for number of model classes.
	 * 
	 * @param numOfModelClasses : number
	 */
	public void setNumOfModelClasses(long numOfModelClasses) {
		this.numOfModelClasses = numOfModelClasses;
	}
	
}
