/*
 * Stores and looks up Code models through the shared data-model database persister, adding only
 * the class token and a category and type filter.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.database.AbstractDataModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * Code persister.
 * 
 * @see com.ibm.integratedrepository.webapp.model.data.Code
 */
@ApplicationScoped
public class CodePersister extends AbstractDataModelDbPersister<Code> {

    /**
     * Constructor
     */
    public CodePersister() {
    }

    /** {@inheritDoc} */
    @Override
    protected Class<Code> getType() {
        return Code.class;
    }

    /** {@inheritDoc} */
    @Override
    public List<Code> find(ModelQuery query) {
        // Adds the Data category and Code type to the caller's query, so find returns only Code
        // models even when the query alone would match other kinds.
        return super.find(query, ModelCategory.Data.getModelCategory(), DataModelType.Code.getModelType());
    }

}
