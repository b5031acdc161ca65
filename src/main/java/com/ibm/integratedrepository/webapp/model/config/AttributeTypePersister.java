/*
 * Application-scoped store for attribute types built on the config database persister. It names
 * AttributeType as the mapped class and routes each query through the base find, adding the config
 * category and the attribute_type model type.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.database.AbstractConfigDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class AttributeTypePersister extends AbstractConfigDbPersister<AttributeType>
{		
	@Override
	protected Class<AttributeType> getType() {		
		return AttributeType.class;
	}
	
	@Override
	public List<AttributeType> find(ModelQuery modelQuery) {
		return super.find(modelQuery,
				ModelCategory.Config.getModelCategory(),
				ConfigModelType.AttributeType.getModelType());
	}
}
