/*
 * Application-scoped store for the global config record built on the config database persister. It
 * names GlobalConfig as the mapped class and passes the config category and the global_config
 * model type to the base find with every query.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.database.AbstractConfigDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class GlobalConfigPersister extends AbstractConfigDbPersister<GlobalConfig>
{		
	@Override
	protected Class<GlobalConfig> getType() {		
		return GlobalConfig.class;
	}
	
	@Override
	public List<GlobalConfig> find(ModelQuery modelQuery) {
		return super.find(modelQuery,
				ModelCategory.Config.getModelCategory(),
				ConfigModelType.GlobalConfig.getModelType());
	}
}
