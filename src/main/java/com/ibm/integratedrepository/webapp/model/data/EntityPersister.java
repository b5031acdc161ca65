/*
 * Stores and looks up Entity documents through the generic data model persister, with queries tied
 * to the entity model type.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.database.AbstractDataModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * The database persistence layer for entity objects.
 *
 */
@ApplicationScoped
public class EntityPersister extends AbstractDataModelDbPersister<Entity> {

    /**
     * Supplies Entity.class to the generic base class as its concrete model type.
     */
    @Override
    protected Class<Entity> getType() {
        return Entity.class;
    }

    /**
     * Calls the base find with the caller's query plus the Data category and the "entity" type
     * from DataModelType.
     */
    @Override
    public List<Entity> find(ModelQuery query) {
        return super.find(query, ModelCategory.Data.getModelCategory(), DataModelType.Entity.getModelType());
    }
}
