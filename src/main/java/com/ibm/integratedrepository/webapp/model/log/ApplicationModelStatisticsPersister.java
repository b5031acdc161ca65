package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Application model statistics log persistence facade.
 * 
 * @see com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister
 * 
 */
@ApplicationScoped
public class ApplicationModelStatisticsPersister extends AbstractLogDbPersister<ApplicationModelStatistics> {

	/**
	 * Get model class of this persister.
	 * 
	 * @return model class
	 */
	@Override
	protected Class<ApplicationModelStatistics> getType() {
		// Tells the generic log persister which class to map stored documents to.
		return ApplicationModelStatistics.class;
	}

	/**
	 * Find many application model statistics.
	 * 
	 * @param query : model query
	 * @return found models
	 */
	@Override
	public List<ApplicationModelStatistics> find(ModelQuery query) {
		// Restricts the query to log category documents of the application_model_statistics type,
		// so other log kinds are never returned.
		return super.find(query, 
				ModelCategory.Log.getModelCategory(), 
				LogModelType.ApplicationModelStatistics.getModelType());
	}
		
}
