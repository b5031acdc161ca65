/*
 * Feeds changes from the application-model database under the Application model category. init
 * builds a Cloudant client from the application-model settings with the custom Gson builder, takes
 * that client's Gson for the base class, and opens the existing database. destroy clears the
 * handle and shuts the client down.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ApplicationModelDbChangeFeeder extends AbstractChangeFeeder {

    @Override
    protected void init() {
        this.cloudantClient = ClientBuilder.url(this.webApplicationConfig.getApplicationModelDbUrl())
                .username(this.webApplicationConfig.getApplicationModelDbApiKey()) 
                .password(this.webApplicationConfig.getApplicationModelDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .gsonBuilder(this.getCustomGsonBuilder())
                .build();
        // Reusing the client's Gson gives this.gson the same registered field and parameter
        // adapters.
        this.gson = this.cloudantClient.getGson();
        this.database = this.cloudantClient.database(this.webApplicationConfig.getApplicationModelDbName(), false);
    }

    @Override
    protected void destroy() {
        this.database = null;
        if (this.cloudantClient != null) {
            this.cloudantClient.shutdown();
        }
    }

    @Override
    protected ModelCategory getModelCategory() {
        return ModelCategory.Application;
    }

}
