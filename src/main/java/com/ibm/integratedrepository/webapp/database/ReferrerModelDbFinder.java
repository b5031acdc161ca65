package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.cloudant.client.api.CloudantClient;
import com.cloudant.client.api.Database;
import com.ibm.integratedrepository.webapp.model.AbstractModelImpl;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.enterprise.context.ApplicationScoped;

/**
 * The class declares a method to use when system searches to find instances of AbstractModel class.
 * The returned instance include Datamodel classes, ApplicationModel class and Configuration class.
 */
@ApplicationScoped
public class ReferrerModelDbFinder extends AbstractCouchDbClient {

    /**
     * Exactly one client set is built by init: the shared one when data-model and
     * application-model settings match, otherwise one per database.
     */
    protected CloudantClient cloudantClientForDataModel = null;
    protected CloudantClient cloudantClientForApplicationModel = null;
    protected CloudantClient cloudantClientForConfigModel = null;

    protected Database databaseForDataModel = null;
    protected Database databaseForApplicationModel = null;
    protected Database databaseForConfigModel = null;

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    protected void init() {

        //Initialize Cloudant connection object.
        //If the dataModelDb matches the applicationModelDb, Cloudant connection instances create one, 
        // otherwise creates two.
        if (webApplicationConfig.getDataModelDbUrl().equals(webApplicationConfig.getApplicationModelDbUrl()) 
                && webApplicationConfig.getDataModelDbApiKey().equals(webApplicationConfig.getApplicationModelDbApiKey()) 
                && webApplicationConfig.getDataModelDbApiPassword().equals(webApplicationConfig.getApplicationModelDbApiPassword())
                && webApplicationConfig.getDataModelDbName().equals(webApplicationConfig.getApplicationModelDbName())) {

            // Used only when URL, key, password and name all match for both databases, so one
            // connection serves both and results are not fetched twice.
            cloudantClient  = ClientBuilder.url(webApplicationConfig.getApplicationModelDbUrl())
                                           .username(webApplicationConfig.getApplicationModelDbApiKey())
                                           .password(webApplicationConfig.getApplicationModelDbApiPassword())
                                           .interceptors(getHttpConnectionInterceptors())
                                           .gsonBuilder(getCustomGsonBuilder())
                                           .build();

            // Passing false means the database is not created here; it must already exist.
            database = cloudantClient.database(webApplicationConfig.getApplicationModelDbName(), false);
        } else {

            // Reached when any of URL, key, password or name differs, so the two model databases are
            // opened separately.
            cloudantClientForDataModel = ClientBuilder.url(webApplicationConfig.getDataModelDbUrl())
                                                      .username(webApplicationConfig.getDataModelDbApiKey())
                                                      .password(webApplicationConfig.getDataModelDbApiPassword())
                                                      .interceptors(getHttpConnectionInterceptors())
                                                      .gsonBuilder(getCustomGsonBuilder())
                                                      .build();

            databaseForDataModel = cloudantClientForDataModel.database(webApplicationConfig.getDataModelDbName(), false);

            cloudantClientForApplicationModel = ClientBuilder.url(webApplicationConfig.getApplicationModelDbUrl())
                                                             .username(webApplicationConfig.getApplicationModelDbApiKey())
                                                             .password(webApplicationConfig.getApplicationModelDbApiPassword())
                                                             .interceptors(getHttpConnectionInterceptors())
                                                             .gsonBuilder(getCustomGsonBuilder())
                                                             .build();

            databaseForApplicationModel = cloudantClientForApplicationModel.database(webApplicationConfig.getApplicationModelDbName(), false);
        }


        // The config client is skipped when the config database is one of the model databases
        // (same URL and name), whose results find already includes.
        if ((webApplicationConfig.getDataModelDbUrl().equals(webApplicationConfig.getConfigDbUrl())
                && webApplicationConfig.getDataModelDbName().equals(webApplicationConfig.getConfigDbName()))
            || (webApplicationConfig.getApplicationModelDbUrl().equals(webApplicationConfig.getConfigDbUrl())
                && webApplicationConfig.getApplicationModelDbName().equals(webApplicationConfig.getConfigDbName()))) {

            //Do nothing.
        } else {

            cloudantClientForConfigModel =  ClientBuilder.url(webApplicationConfig.getConfigDbUrl())
                                                         .username(webApplicationConfig.getConfigDbApiKey())
                                                         .password(webApplicationConfig.getConfigDbApiPassword())
                                                         .interceptors(getHttpConnectionInterceptors())
                                                         .gsonBuilder(getCustomGsonBuilder())
                                                         .build();

            databaseForConfigModel = cloudantClientForConfigModel.database(webApplicationConfig.getConfigDbName(), false);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    protected void destroy() {

        // Releasing references before the clients shut down keeps find from issuing queries
        // through a closed client.
        database = null;
        databaseForDataModel = null;
        databaseForApplicationModel = null;

        // Each client exists only if its init branch ran, so every shutdown is null-guarded.
        if (cloudantClient != null) {
            cloudantClient.shutdown();
        }

        if (cloudantClientForDataModel != null) {
            cloudantClientForDataModel.shutdown();
        }

        if (cloudantClientForApplicationModel != null) {
            cloudantClientForApplicationModel.shutdown();
        }

        if (cloudantClientForConfigModel != null) {
            cloudantClientForConfigModel.shutdown();
        }
    }

    /**
     * Find instances of {@code AbstractModel} class that satisfy the condition of the parameter.
     *
     * @param query The query which stores condition.
     * @return A list of {@code AbstractModel} instances. If it could not find any object returns empty list.
     */
    public List<AbstractModelImpl> find(ModelQuery query) {

        // Fails fast on a null query before any database is touched.
        Objects.requireNonNull(query);

        List<AbstractModelImpl> result = new ArrayList<>();

        // In the shared setup only this database is set; in the split setup only the two below are
        // set, so no source is read twice.
        if (database != null) {

            result.addAll(database.findByIndex(query.toJsonString(), AbstractModelImpl.class, createFindByIndexOptionsFrom(query.getOptions())))
        ;
        }

        // Results are appended in order: shared, then data model, then application model.
        if (databaseForDataModel != null) {

            result.addAll(databaseForDataModel.findByIndex(query.toJsonString(), AbstractModelImpl.class, createFindByIndexOptionsFrom(query.getOptions())));
        }

        if (databaseForApplicationModel != null) {

            result.addAll(databaseForApplicationModel.findByIndex(query.toJsonString(), AbstractModelImpl.class, createFindByIndexOptionsFrom(query.getOptions())));
        }

        return result;
    }

    /**
     * Find instances of {@code AbstractModel} class that satisfy the condition of the parameter.
     *
     * @param query The query which stores condition.
     * @return A list of {@code AbstractModel} instances. If it could not find any object returns empty list.
     */
    public List<AbstractModelImpl> findIncludesConfig(ModelQuery query) {

        Objects.requireNonNull(query);

        // Reuses find, then appends config results after the model results.
        List<AbstractModelImpl> result = find(query);

        // Null when the config database is one of the model databases, whose config documents
        // find has already returned.
        if (databaseForConfigModel != null) {

            result.addAll(databaseForConfigModel.findByIndex(query.toJsonString(), AbstractModelImpl.class, createFindByIndexOptionsFrom(query.getOptions())));
        }

        return result;
    }
}
