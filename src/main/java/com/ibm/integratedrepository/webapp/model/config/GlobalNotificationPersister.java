/*
 * Application-scoped store for the global notification record built on the config database
 * persister. It names GlobalNotification as the mapped class and passes the config category and
 * the global_notification model type to the base find with each query.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.database.AbstractConfigDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class GlobalNotificationPersister extends AbstractConfigDbPersister<GlobalNotification>
{
	@Override
	protected Class<GlobalNotification> getType() {
		return GlobalNotification.class;
	}
	
	@Override
	public List<GlobalNotification> find(ModelQuery modelQuery) {
		return super.find(modelQuery,
				ModelCategory.Config.getModelCategory(),
				ConfigModelType.GlobalNotification.getModelType());
	}
}
