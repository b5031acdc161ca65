/*
 * Stores and looks up DataItem documents through the generic data model persister, with queries
 * tied to the data_item model type.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.database.AbstractDataModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * The database persistence layer for data item objects.
 * 
 */
@ApplicationScoped
public class DataItemPersister extends AbstractDataModelDbPersister<DataItem> {

    /**
     * Supplies DataItem.class to the generic base class as its concrete model type.
     */
    @Override
    protected Class<DataItem> getType() {
        return DataItem.class;
    }

    /**
     * Calls the base find with the caller's query plus the Data category and the "data_item" type
     * from DataModelType.
     */
    @Override
    public List<DataItem> find(ModelQuery query) {
        return super.find(query, ModelCategory.Data.getModelCategory(), DataModelType.DataItem.getModelType());
    }
}
