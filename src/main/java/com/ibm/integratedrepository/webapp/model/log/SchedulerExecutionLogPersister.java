package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Scheduled task execution result log persistence facade.
 * 
 * @see com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister
 * 
 */
@ApplicationScoped
public class SchedulerExecutionLogPersister extends AbstractLogDbPersister<SchedulerExecutionLog> {

	/**
	 * Get model class of this persister.
	 * 
	 * @return model class
	 */
	@Override
	protected Class<SchedulerExecutionLog> getType() {
		// Tells the generic log persister which class to map stored documents to.
		return SchedulerExecutionLog.class;
	}

	/**
	 * Find many scheduler execution result logs.
	 * 
	 * @param query : model query
	 * @return found models
	 */
	@Override
	public List<SchedulerExecutionLog> find(ModelQuery query) {
		// Restricts the query to log category documents of the scheduler_execution_log type, so
		// other log kinds are never returned.
		return super.find(query, 
				ModelCategory.Log.getModelCategory(), 
				LogModelType.SchedulerExecutionLog.getModelType());
	}
		
}
