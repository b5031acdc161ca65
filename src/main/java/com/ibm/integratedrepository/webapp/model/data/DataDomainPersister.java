/*
 * Stores and looks up DataDomain models through the shared data-model database persister,
 * supplying only its class token and a category and type filter.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.database.AbstractDataModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Data domain
 * 
 * @see com.ibm.integratedrepository.webapp.model.data.DataDomain
 */
@ApplicationScoped
public class DataDomainPersister extends AbstractDataModelDbPersister<DataDomain> {

    /**
     * Constructor
     */
    public DataDomainPersister() {
    }

    /** {@inheritDoc} */
    @Override
    protected Class<DataDomain> getType() {
        // Gives the base persister the concrete class it works with for this model kind.
        return DataDomain.class;
    }

    /** {@inheritDoc} */
    @Override
    public List<DataDomain> find(ModelQuery query) {
        // Narrows every query to the Data category and DataDomain type, so a query on shared
        // fields such as name never returns other model kinds.
        return super.find(query, ModelCategory.Data.getModelCategory(), DataModelType.DataDomain.getModelType());
    }

}
