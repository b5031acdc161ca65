/*
 * Binds the generic persister to the application model database. init and destroy open and close
 * the Cloudant client from configuration. The public create, update and bulk calls forward to the
 * versions that take a locale, so error messages follow the requesting user's locale.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.ClientBuilder;
import com.ibm.integratedrepository.webapp.model.Model;
import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.util.List;

import javax.inject.Inject;

public abstract class AbstractApplicationModelDbPersister<T extends Model>
    extends AbstractCouchDbPersister<T> {
  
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

  @Override
  public T create(T model) {
    // The locale is read on each call from the injected request user, so each write reports errors
    // in that request's language.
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
