/*
 * Application-scoped persister for Operation models. getType gives the generic superclass
 * Operation.class, and find passes the query on together with the Application category and
 * Operation model type.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class OperationPersister extends AbstractApplicationModelDbPersister<Operation> {
	
	@Override
	protected Class<Operation> getType() {
		return Operation.class;
	}

	@Override
	public List<Operation> find(ModelQuery query) {
		return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Operation.getModelType());
	}
	
	
	
	

}
