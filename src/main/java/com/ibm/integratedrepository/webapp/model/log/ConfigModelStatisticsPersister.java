package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Config model statistics log persistence facade.
 * 
 * @see com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister
 * 
 */
@ApplicationScoped
public class ConfigModelStatisticsPersister extends AbstractLogDbPersister<ConfigModelStatistics> {

	/**
	 * Get model class of this persister.
	 * 
	 * @return model class
	 */
	@Override
	protected Class<ConfigModelStatistics> getType() {
		// Tells the generic log persister which class to map stored documents to.
		return ConfigModelStatistics.class;
	}

	/**
	 * Find many config model statistics.
	 * 
	 * @param query : model query
	 * @return found models
	 */
	@Override
	public List<ConfigModelStatistics> find(ModelQuery query) {
		// Restricts the query to log category documents of the config_model_statistics type.
		return super.find(query, 
				ModelCategory.Log.getModelCategory(), 
				LogModelType.ConfigModelStatistics.getModelType());
	}
		
}
