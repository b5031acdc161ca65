/*
 * Opens the existing application model database at bean startup, using the injected configuration
 * plus the shared retry interceptors and Gson builder, and shuts the client down at teardown so
 * subclasses can run queries against it.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import javax.inject.Inject;

public abstract class AbstractApplicationModelDbFinder extends AbstractCouchDbClient {
  
  @Inject
  protected RequestUser requestUser;
  
  @Override
  protected void init() {
    cloudantClient = ClientBuilder
        .url(webApplicationConfig.getApplicationModelDbUrl())
        .username(webApplicationConfig.getApplicationModelDbApiKey())
        .password(webApplicationConfig.getApplicationModelDbApiPassword())
        .interceptors(getHttpConnectionInterceptors())
        .gsonBuilder(getCustomGsonBuilder())
        .build();
    // Passing false opens the database without creating it when it is missing.
    database = cloudantClient
        .database(webApplicationConfig.getApplicationModelDbName(), false);
  }

  @Override
  protected void destroy() {
    database = null;
    if (cloudantClient != null) {
      cloudantClient.shutdown();
    }
  }

}
