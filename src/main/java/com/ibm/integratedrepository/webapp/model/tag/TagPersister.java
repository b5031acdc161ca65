/*
 * Reads and writes Tag models through the shared config database persister as one application-wide
 * CDI bean. find hands the query to the base class's find together with the tag model category.
 */
package com.ibm.integratedrepository.webapp.model.tag;

import com.ibm.integratedrepository.webapp.database.AbstractConfigDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class TagPersister extends AbstractConfigDbPersister<Tag> {

    @Override
    protected Class<Tag> getType() {
        return Tag.class;
    }

    @Override
    public List<Tag> find(ModelQuery query) {
        return super.find(query, ModelCategory.Tag.getModelCategory(), null);
    }
}
