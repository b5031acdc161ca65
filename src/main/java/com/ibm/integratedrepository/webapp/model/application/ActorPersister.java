/*
 * Database persister for Actor models. getType tells the inherited persister which class to map
 * stored documents to. find passes the caller's query, plus the application category and the actor
 * type, to the inherited three-argument find.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbPersister;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ActorPersister extends AbstractApplicationModelDbPersister<Actor> {

    @Override
    protected Class<Actor> getType() {
        return Actor.class;
    }

    @Override
    public List<Actor> find(ModelQuery query) {
        return super.find(query, ModelCategory.Application.getModelCategory(), ApplicationModelType.Actor.getModelType());
    }

}
