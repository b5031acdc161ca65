/*
 * Binds the shared CouchDB persister to the data-model database. init builds a Cloudant client
 * from the data-model URL and credentials, using the custom Gson builder so that polymorphic
 * screen fields and operation parameters round-trip, and destroy releases it. The create, update
 * and bulk overrides pass the current request user's locale to the locale-aware base methods.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.List;

import javax.inject.Inject;

public abstract class AbstractDataModelDbPersister <T extends Model> extends AbstractCouchDbPersister<T> {

    @Inject protected RequestUser requestUser;

    @Override
    protected void init() {
        this.cloudantClient = ClientBuilder.url(this.webApplicationConfig.getDataModelDbUrl())
                .username(this.webApplicationConfig.getDataModelDbApiKey()) 
                .password(this.webApplicationConfig.getDataModelDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .gsonBuilder(this.getCustomGsonBuilder())
                .build();
        // Passing false opens the existing database and does not create it when it is absent.
        this.database = this.cloudantClient.database(this.webApplicationConfig.getDataModelDbName(), false);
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
