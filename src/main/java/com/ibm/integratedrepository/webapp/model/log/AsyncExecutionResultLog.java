package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.model.AbstractLog;

/**
 * Execution result super class of asynchronous tasks.
 * 
 * @see com.ibm.integratedrepository.webapp.model.AbstractLog
 *
 */
public abstract class AsyncExecutionResultLog extends AbstractLog {
	/**
	 * Kept stable so serialized result logs stay compatible.
	 */
	private static final long serialVersionUID = 8598261815678727439L;

	//Requester ID.
	protected String requester = null;
	
	/**
	 * Constructor. 
	 * 
	 */
	public AsyncExecutionResultLog() {
		super();
	}

	/**
	 * Getter for requester ID.
	 * 
	 * @return requester
	 */
	public String getRequester() {
		return this.requester;
	}
	
	/**
	 * Setter for requester ID.
	 * 
	 * @param requester: requester
	 */
	public void setRequester(String requester) {
		this.requester = requester;
	}	
	
}
