/*
 * Persister for ModelClass records in the config database: getType tells the generic base class
 * which type to map, and find narrows every query to the Config category and the ModelClass model
 * type.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.database.AbstractConfigDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Class for DB access to ModelClass model
 */
@ApplicationScoped
public class ModelClassPersister extends AbstractConfigDbPersister<ModelClass> {
    @Override
    protected Class<ModelClass> getType() {
        return ModelClass.class;
    }

    @Override
    public List<ModelClass> find(ModelQuery query) {
        return super.find(query, ModelCategory.Config.getModelCategory(), ConfigModelType.ModelClass.getModelType());
    }
}
