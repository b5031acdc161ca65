/*
 * Feeds changes from the config database under the Config model category. init builds a Cloudant
 * client from the config settings with the custom Gson builder, keeps its Gson, and opens the
 * database without creating it. destroy clears the handle and shuts the client down.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ConfigDbChangeFeeder extends AbstractChangeFeeder {

    @Override
    protected void init() {
        this.cloudantClient = ClientBuilder.url(this.webApplicationConfig.getConfigDbUrl())
                .username(this.webApplicationConfig.getConfigDbApiKey()) 
                .password(this.webApplicationConfig.getConfigDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .gsonBuilder(this.getCustomGsonBuilder())
                .build();
        // Taking Gson from the client keeps this.gson in step with the custom adapters registered
        // on the builder.
        this.gson = this.cloudantClient.getGson();
        this.database = this.cloudantClient.database(this.webApplicationConfig.getConfigDbName(), false);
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
        return ModelCategory.Config;
    }

}
