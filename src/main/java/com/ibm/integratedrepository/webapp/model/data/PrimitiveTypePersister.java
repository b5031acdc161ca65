package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.database.AbstractDataModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Primitive type model persistence facade.
 * 
 * @see com.ibm.integratedrepository.webapp.database.AbstractDataModelDbPersister
 * 
 */
@ApplicationScoped
public class PrimitiveTypePersister extends AbstractDataModelDbPersister<PrimitiveType> {

	/**
	 * Get model class of this persister.
	 * 
	 * @return model class
	 */
	@Override
	protected Class<PrimitiveType> getType() {
		// Tells the generic persister which class to map stored documents to.
		return PrimitiveType.class;
	}

	
	/**
	 * Find many primitive type models.
	 * 
	 * @param query : model query
	 * @return found models
	 */
	@Override
	public List<PrimitiveType> find(ModelQuery query) {
		// Restricts the caller's query to the data category and the primitive type model type, so
		// other model kinds stored alongside are never returned.
		return super.find(query, 
				ModelCategory.Data.getModelCategory(), 
				DataModelType.PrimitiveType.getModelType());
	}

}
