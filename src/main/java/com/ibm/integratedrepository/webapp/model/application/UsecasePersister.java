/*
 * Database persister for Usecase models; a single instance is shared across the application.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class UsecasePersister extends AbstractApplicationModelDbPersister<Usecase>{

	@Override
	protected Class<Usecase> getType() {
		return Usecase.class;
	}
	
	/**
	 * Passes the Application category and the Usecase type, together with the caller's query, to
	 * the base find, so callers supply only their own selectors.
	 */
	@Override
	public List<Usecase> find(ModelQuery query){
		return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Usecase.getModelType());
	}

}
