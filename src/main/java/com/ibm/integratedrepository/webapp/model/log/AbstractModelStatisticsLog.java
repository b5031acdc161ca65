package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.model.AbstractLog;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

/**
 * Model statistics log super class.
 *
 */
public abstract class AbstractModelStatisticsLog extends AbstractLog {
	/**
	 * Kept stable so serialized statistics logs stay compatible.
	 */
	private static final long serialVersionUID = 3394374793271628923L;

	//Created epoch time (milli second)
	private long createdEpochTime = 0;
	
	/** 
	 * Constructor 
	 */
	public AbstractModelStatisticsLog() {
		super();
		// Every statistics log is tagged with the log category; subclasses add their own model
		// type.
		this.modelCategory = ModelCategory.Log.getModelCategory();
	}

	/**
	 * Getter for created epoch time.
	 * 
	 * @return created epoch time (milli second)
	 */
	public long getCreatedEpochTime() {
		return this.createdEpochTime;
	}
	
	/**
	 * Setter for created epoch time.
	 * 
	 * @param createdEpochTime : created epoch time (milli second)
	 */
	public void setCreatedEpochTime(long createdEpochTime) {
		this.createdEpochTime = createdEpochTime;
	}

}
