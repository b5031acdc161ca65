/*
 * Application-scoped persister for Project models. getType gives the generic superclass
 * Project.class, and find passes the query on with the Application category and Project model
 * type.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ProjectPersister extends AbstractApplicationModelDbPersister<Project> {
	
	@Override
	protected Class<Project> getType() {
		return Project.class;
	}

	@Override
	public List<Project> find(ModelQuery query) {
		return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Project.getModelType());
	}

}
