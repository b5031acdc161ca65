/*
 * Holds one Cloudant client for each of the five databases: data model, application model, config,
 * user and log. init builds all five from the matching URL and credentials in the web application
 * config, each with the same HTTP interceptors. destroy shuts down every client that was created,
 * and subclasses reach the clients through the protected fields.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.cloudant.client.api.CloudantClient;

public abstract class AbstractMultipleCloudantClient extends AbstractCouchDbClient {

    /**
     * Client for the data-model database, which stays null until init runs.
     */
    protected CloudantClient dataModelDbClient;

    protected CloudantClient applicationModelDbClient;

    protected CloudantClient configDbClient;

    protected CloudantClient userDbClient;

    protected CloudantClient logDbClient;

    @Override
    protected void init() {
        // Clients are built in a fixed order, so if one build throws, the later fields stay null,
        // which destroy tolerates. None of them uses the custom Gson builder, so these clients
        // apply default Gson settings.
        this.dataModelDbClient = ClientBuilder.url(this.webApplicationConfig.getDataModelDbUrl())
                .username(this.webApplicationConfig.getDataModelDbApiKey()) 
                .password(this.webApplicationConfig.getDataModelDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
        this.applicationModelDbClient = ClientBuilder.url(this.webApplicationConfig.getApplicationModelDbUrl())
                .username(this.webApplicationConfig.getApplicationModelDbApiKey()) 
                .password(this.webApplicationConfig.getApplicationModelDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
        this.configDbClient = ClientBuilder.url(this.webApplicationConfig.getConfigDbUrl())
                .username(this.webApplicationConfig.getConfigDbApiKey()) 
                .password(this.webApplicationConfig.getConfigDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
        this.userDbClient = ClientBuilder.url(this.webApplicationConfig.getUserDbUrl())
                .username(this.webApplicationConfig.getUserDbApiKey()) 
                .password(this.webApplicationConfig.getUserDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
        this.logDbClient = ClientBuilder.url(this.webApplicationConfig.getLogDbUrl())
                .username(this.webApplicationConfig.getLogDbApiKey()) 
                .password(this.webApplicationConfig.getLogDbApiPassword())
                .interceptors(this.getHttpConnectionInterceptors())
                .build();
    }

    /**
     * Each shutdown sits in its own try block, so an exception from one client is swallowed and
     * the remaining clients still get shut down.
     */
    @Override
    protected void destroy() {

        // The null check covers clients that were never built, for example when init did not run
        // or stopped partway.
        if (this.dataModelDbClient != null) {
            try {
                this.dataModelDbClient.shutdown();
            }
            catch (Exception e) {}
        }

        if (this.applicationModelDbClient != null) {
            try {
                this.applicationModelDbClient.shutdown();
            }
            catch (Exception e) {}
        }

        if (this.configDbClient != null) {
            try {
                this.configDbClient.shutdown();
            }
            catch (Exception e) {}
        }

        if (this.userDbClient != null) {
            try {
                this.userDbClient.shutdown();
            }
            catch (Exception e) {}
        }

        if (this.logDbClient != null) {
            try {
                this.logDbClient.shutdown();
            }
            catch (Exception e) {}
        }
    }

}
