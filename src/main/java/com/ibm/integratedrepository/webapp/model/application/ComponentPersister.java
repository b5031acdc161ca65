/*
 * Stores and reads Component models through the shared application-model persister base. getType
 * tells the base which class to map, and find narrows queries to the application category and the
 * Component model type.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * This class performs persistence operation with a database.
 *
 */
@ApplicationScoped
public class ComponentPersister extends AbstractApplicationModelDbPersister<Component> {

	/* (非 Javadoc)
	 * @see com.ibm.integratedrepository.webapp.database.AbstractModelDbPersister#getType()
	 */
	@Override
	protected Class<Component> getType() {

		// The base uses this class to map stored records to Component objects.
		return Component.class;
	}

	/**
	 * @param query
	 * @return
	 */
	@Override
	public List<Component> find(ModelQuery query) {

		// Adds the category and type filters so the query returns Component records only.
		return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Component.getModelType());
	}

}
