/*
 * Binds the shared CouchDB persister to the user database. init builds a Cloudant client from the
 * user-database URL and credentials, and destroy clears the database handle before shutting the
 * client down. Create, update and bulk pass the current request user's locale to the base class's
 * locale-aware methods.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.List;

import javax.inject.Inject;

public abstract class AbstractUserDbPersister<T extends Model> extends AbstractCouchDbPersister<T> {

    /**
     * This is injected, and its locale feeds each of the three write overrides below.
     */
    @Inject protected RequestUser requestUser;

    @Override
    protected void init() {

        this.cloudantClient = ClientBuilder.url(this.webApplicationConfig.getUserDbUrl())
                .username(this.webApplicationConfig.getUserDbApiKey()) 
                .password(this.webApplicationConfig.getUserDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
        // The false flag opens an existing database and does not create a missing one.
        this.database = this.cloudantClient.database(this.webApplicationConfig.getUserDbName(), false);
    }

    @Override
    protected void destroy() {
        this.database = null;
        if (this.cloudantClient != null) {
            this.cloudantClient.shutdown();
        }
    }

    @Override
    public T create(T document) {
        return super.create(document, this.requestUser.getLocale());
    }

    @Override
    public T update(T document) {
        return super.update(document, this.requestUser.getLocale());
    }

    @Override
    public List<Result> bulk(List<T> documents) {
        return super.bulk(documents, this.requestUser.getLocale());
    }

}
