/*
 * Persister for SchedulerConfig records in the config database: getType tells the generic base
 * class which type to map, and find restricts every query to the Config category and the
 * SchedulerConfig model type.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.database.AbstractConfigDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Class for DB access to SchedulerConfig model
 */
@ApplicationScoped
public class SchedulerConfigPersister extends AbstractConfigDbPersister<SchedulerConfig> {
    @Override
    protected Class<SchedulerConfig> getType() {
        return SchedulerConfig.class;
    }

    @Override
    public List<SchedulerConfig> find(ModelQuery query) {
        return super.find(query, ModelCategory.Config.getModelCategory(), ConfigModelType.SchedulerConfig.getModelType());
    }
}
