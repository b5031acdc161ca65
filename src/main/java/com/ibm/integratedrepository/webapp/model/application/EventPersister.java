/*
 * Stores and reads Event models through the shared application-model persister base. getType names
 * the class to map, and find limits queries to the application category and the Event model type.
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
public class EventPersister extends AbstractApplicationModelDbPersister<Event> {

	/* (非 Javadoc)
	 * @see com.ibm.integratedrepository.webapp.database.AbstractModelDbPersister#getType()
	 */
	@Override
	protected Class<Event> getType() {

		// The base uses this class to map stored records to Event objects.
		return Event.class;
	}

	/**
	 * @param query
	 * @return
	 */
	@Override
	public List<Event> find(ModelQuery query) {

		// Adds the category and type filters so only Event records are returned.
		return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Event.getModelType());
	}

}
