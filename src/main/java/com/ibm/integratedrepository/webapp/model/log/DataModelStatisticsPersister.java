package com.ibm.integratedrepository.webapp.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Data model statistics log persistence facade.
 * 
 * @see com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister
 * 
 */
@ApplicationScoped
public class DataModelStatisticsPersister extends AbstractLogDbPersister<DataModelStatistics> {

	/**
	 * Get model class of this persister.
	 * 
	 * @return model class
	 */
	@Override
	protected Class<DataModelStatistics> getType() {
		// Tells the generic log persister which class to map stored documents to.
		return DataModelStatistics.class;
	}

	/**
	 * Find many data model statistics.
	 * 
	 * @param query : model query
	 * @return found models
	 */
	@Override
	public List<DataModelStatistics> find(ModelQuery query) {
		// Restricts the query to log category documents of the data_model_statistics type.
		return super.find(query, 
				ModelCategory.Log.getModelCategory(), 
				LogModelType.DataModelStatistics.getModelType());
	}
		
}
