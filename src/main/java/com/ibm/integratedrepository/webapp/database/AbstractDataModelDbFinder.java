/*
 * Opens a Cloudant client and the existing data model database from the injected configuration at
 * startup, with the shared retry interceptors and Gson builder, and shuts the client down at
 * teardown for subclass queries.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;

public abstract class AbstractDataModelDbFinder extends AbstractCouchDbClient {
  
  @Override
  protected void init() {
    cloudantClient = ClientBuilder
        .url(webApplicationConfig.getDataModelDbUrl())
        .username(webApplicationConfig.getDataModelDbApiKey())
        .password(webApplicationConfig.getDataModelDbApiPassword())
        .interceptors(getHttpConnectionInterceptors())
        .gsonBuilder(getCustomGsonBuilder())
        .build();
    database = cloudantClient
        .database(webApplicationConfig.getDataModelDbName(), false);
  }

  @Override
  protected void destroy() {
    database = null;
    if (cloudantClient != null) {
      cloudantClient.shutdown();
    }
  }

}
