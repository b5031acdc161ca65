/*
 * Database persister for BusinessCategory models. getType gives the inherited persister the class
 * to map stored documents to. find passes the caller's query, plus the application category and
 * the business_category type, to the inherited three-argument find.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class BusinessCategoryPersister extends AbstractApplicationModelDbPersister<BusinessCategory> {

    @Override
    protected Class<BusinessCategory> getType() {
        return BusinessCategory.class;
    }

    @Override
    public List<BusinessCategory> find(ModelQuery query) {
        return super.find(query, ModelCategory.Application.getModelCategory(),
                ApplicationModelType.BusinessCategory.getModelType());
    }

}
