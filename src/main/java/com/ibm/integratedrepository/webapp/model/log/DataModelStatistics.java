package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.model.ModelCategory;

/**
 * Data model statistics log.
 * 
 * Note:
 *   model type : data_model_statistics
 * 
 * @see com.ibm.integratedrepository.webapp.model.log.AbstractModelStatisticsLog
 *
 */
public class DataModelStatistics extends AbstractModelStatisticsLog {
	/**
	 * Kept stable so serialized statistics logs stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	//Summary of the data model
	private long totalNumOfDataModels = 0;
	/**
	 * Each model kind has an all-models count followed by a published-only count. The published
	 * count is a subset and should not exceed the total, but nothing here enforces it.
	 */
	private long numOfCodes = 0;
	private long numOfPublishedCodes = 0;
	private long numOfDataItems = 0;
	private long numOfPublishedDataItems = 0;
	private long numOfDataDomains = 0;
	private long numOfPublishedDataDomains = 0;
	private long numOfEntities = 0;
	private long numOfPublishedEntities = 0;
	private long numOfPrimitiveTypes = 0;
	private long numOfPublishedPrimitiveTypes = 0;

	/**
	 * Constructor 
	 */
	public DataModelStatistics() {
		super();
		// Repeats what the parent constructor already sets, leaving the same log category.
		this.modelCategory = ModelCategory.Log.getModelCategory();
		// The type must match the one DataModelStatisticsPersister filters on.
		this.modelType = LogModelType.DataModelStatistics.getModelType();
	}

	/**
	 * Getter for total number of data models.
	 * 
	 * @return number
	 */
	public long getTotalNumOfDataModels() {
		return totalNumOfDataModels;
	}
	
	/**
	 * Setter for total number of data models.
	 * 
	 * @param totalNumOfDataModels : number
	 */
	public void setTotalNumOfDataModels(long totalNumOfDataModels) {
		this.totalNumOfDataModels = totalNumOfDataModels;
	}
	
	/**
	 * Getter for total number of code models.
	 * 
	 * @return number
	 */
	public long getNumOfCodes() {
		return numOfCodes;
	}
	
	/**
	 * Setter for total number of code models.
	 * 
	 * @param numOfCodes : number
	 */
	public void setNumOfCodes(long numOfCodes) {
		this.numOfCodes = numOfCodes;
	}
	
	/**
	 * Getter for total number of published code models.
	 * 
	 * @return number
	 */
	public long getNumOfPublishedCodes() {
		return numOfPublishedCodes;
	}
	
	/**
	 * Setter for total number of published code models.
	 * 
	 * @param numOfPublishedCodes : number
	 */
	public void setNumOfPublishedCodes(long numOfPublishedCodes) {
		this.numOfPublishedCodes = numOfPublishedCodes;
	}
	
	/**
	 * Getter for total number of data item models.
	 * 
	 * @return number
	 */
	public long getNumOfDataItems() {
		return numOfDataItems;
	}
	
	/**
	 * Setter for total number of data item models.
	 * 
	 * @param numOfDataItems : number
	 */
	public void setNumOfDataItems(long numOfDataItems) {
		this.numOfDataItems = numOfDataItems;
	}
	
	/**
	 * Getter for total number of published data item models.
	 * 
	 * @return number
	 */
	public long getNumOfPublishedDataItems() {
		return numOfPublishedDataItems;
	}
	
	/**
	 * Setter for total number of published data item models.
	 * 
	 * @param numOfPublishedDataItems : number
	 */
	public void setNumOfPublishedDataItems(long numOfPublishedDataItems) {
		this.numOfPublishedDataItems = numOfPublishedDataItems;
	}
	
	/**
	 * Getter for total number of data domain models.
	 * 
	 * @return number
	 */
	public long getNumOfDataDomains() {
		return numOfDataDomains;
	}
	
	/**
	 * Setter for total number of data domain models.
	 * 
	 * @param numOfDataDomains : number
	 */
	public void setNumOfDataDomains(long numOfDataDomains) {
		this.numOfDataDomains = numOfDataDomains;
	}
	
	/**
	 * Getter for total number of published data domain models.
	 * 
	 * @return number
	 */
	public long getNumOfPublishedDataDomains() {
		return numOfPublishedDataDomains;
	}
	
	/**
	 * Setter for total number of published data domain models.
	 * 
	 * @param numOfPublishedDataDomains : number
	 */
	public void setNumOfPublishedDataDomains(long numOfPublishedDataDomains) {
		this.numOfPublishedDataDomains = numOfPublishedDataDomains;
	}
	
	/**
	 * Getter for total number of entity models.
	 * 
	 * @return number
	 */
	public long getNumOfEntities() {
		return numOfEntities;
	}
	
	/**
	 * Setter for total number of entity models.
	 * 
	 * @param numOfEntities : number
	 */
	public void setNumOfEntities(long numOfEntities) {
		this.numOfEntities = numOfEntities;
	}
	
	/**
	 * Getter for total number of published entity models.
	 * 
	 * @return number
	 */
	public long getNumOfPublishedEntities() {
		return numOfPublishedEntities;
	}
	
	/**
	 * Setter for total number of published entity models.
	 * 
	 * @param numOfPublishedEntities : number
	 */
	public void setNumOfPublishedEntities(long numOfPublishedEntities) {
		this.numOfPublishedEntities = numOfPublishedEntities;
	}

	/**
	 * Getter for total number of primitive type models.
	 * 
	 * @return number
	 */
	public long getNumOfPrimitiveTypes() {
		return numOfPrimitiveTypes;
	}
	
	/**
	 * Setter for total number of primitive type models.
	 * 
	 * @param numOfPrimitiveTypes: number
	 */
	public void setNumOfPrimitiveTypes(long numOfPrimitiveTypes) {
		// Like the other counters, the value is stored as given with no range check.
		this.numOfPrimitiveTypes = numOfPrimitiveTypes;
	}
	
	/**
	 * Getter for total number of published primitive type models.
	 * 
	 * @return number
	 */
	public long getNumOfPublishedPrimitiveTypes() {
		return numOfPublishedPrimitiveTypes;
	}
	
	/**
	 * Setter for total number of published primitive type models.
	 * 
	 * @param numOfPublishedPrimitiveTypes: number
	 */
	public void setNumOfPublishedPrimitiveTypes(long numOfPublishedPrimitiveTypes) {
		this.numOfPublishedPrimitiveTypes = numOfPublishedPrimitiveTypes;
	}
	
}
