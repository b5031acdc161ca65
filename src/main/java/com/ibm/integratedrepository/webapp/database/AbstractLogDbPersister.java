/*
 * Binds the shared CouchDB persister to the log database. init builds a Cloudant client from the
 * log URL and credentials, and destroy drops the database handle and shuts the client down.
 * Create, update and bulk pass the JVM default locale to the locale-aware base methods instead of
 * a request user's locale.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.Model;

import java.util.List;
import java.util.Locale;

public abstract class AbstractLogDbPersister<T extends Model> extends AbstractCouchDbPersister<T> {

    @Override
    protected void init() {

        // No custom Gson builder is set, so log documents go through the client's default Gson
        // settings.
        this.cloudantClient = ClientBuilder.url(this.webApplicationConfig.getLogDbUrl())
                .username(this.webApplicationConfig.getLogDbApiKey()) 
                .password(this.webApplicationConfig.getLogDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
        this.database = this.cloudantClient.database(this.webApplicationConfig.getLogDbName(), false);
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
        return super.create(document, Locale.getDefault());
    }

    @Override
    public T update(T document) {
        return super.update(document, Locale.getDefault());
    }

    @Override
    public List<Result> bulk(List<T> documents) {
        return super.bulk(documents, Locale.getDefault());
    }

}
