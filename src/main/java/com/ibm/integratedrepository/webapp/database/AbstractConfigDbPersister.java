/*
 * Binds the generic persister to the configuration database, opening the Cloudant client from the
 * config database URL, credentials and name at startup and shutting it down at teardown. The
 * public create, update and bulk calls forward to the locale versions with the requesting user's
 * locale for error messages.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.List;

import javax.inject.Inject;

public abstract class AbstractConfigDbPersister<T extends Model>
    extends AbstractCouchDbPersister<T> {
  
  @Inject
  protected RequestUser requestUser;
  
  @Override
  protected void init() {
    cloudantClient = ClientBuilder
        .url(webApplicationConfig.getConfigDbUrl())
        .username(webApplicationConfig.getConfigDbApiKey())
        .password(webApplicationConfig.getConfigDbApiPassword())
        .interceptors(getHttpConnectionInterceptors())
        .gsonBuilder(getCustomGsonBuilder())
        .build();
    // Passing false opens an existing database and does not create one.
    database = cloudantClient
        .database(webApplicationConfig.getConfigDbName(), false);
  }

  @Override
  protected void destroy() {
    database = null;
    if (cloudantClient != null) {
      cloudantClient.shutdown();
    }
  }

  @Override
  public T create(T model) {
    return super.create(model, requestUser.getLocale());
  }

  @Override
  public T update(T model) {
    return super.update(model, requestUser.getLocale());
  }
  
  @Override
  public List<Result> bulk(List<T> models) {
    return super.bulk(models, requestUser.getLocale());
  }

}
