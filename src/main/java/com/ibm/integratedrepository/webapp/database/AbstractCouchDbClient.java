/*
 * Base for every Cloudant-backed class here: it holds the client and database that subclasses open
 * in init and release in destroy, and it fixes the startup order. The container calls
 * postConstruct, which builds the retry interceptor before init so that init can pass it to the
 * client builder. Helpers turn query options into Cloudant find options and turn failed write
 * responses into exceptions that carry localized messages.
 */
package com.ibm.integratedrepository.webapp.database;

import com.cloudant.client.api.CloudantClient;
import com.cloudant.client.api.Database;
import com.cloudant.client.api.model.FindByIndexOptions;
import com.cloudant.client.api.model.IndexField;
import com.cloudant.client.api.model.Response;
import com.cloudant.http.HttpConnectionInterceptor;
import com.cloudant.http.interceptors.Replay429Interceptor;
import com.google.gson.GsonBuilder;
import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.util.HttpStatusCodeUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

public abstract class AbstractCouchDbClient {
  
  /**
   * Shared by all instances; message keys such as IRDB0011E are looked up in the messages text set
   * created here.
   */
  protected static final MessageText msgtext = MessageTextFactory.newInstance()
      .createMessageText("messages");
  
  /**
   * Named after the runtime subclass, so log lines show the concrete class.
   */
  protected final Logger logger = Logger.getLogger(this.getClass());
  
  @Inject
  protected WebApplicationConfig webApplicationConfig;
  
  /**
   * Null until a subclass's init assigns it; the destroy implementations check for null before
   * calling shutdown.
   */
  protected CloudantClient cloudantClient = null;
  
  protected Database database = null;

  private HttpConnectionInterceptor[] httpConnectionInterceptors;
  
  /**
   * Built once per instance at construction, so it already exists when postConstruct calls init.
   */
  private GsonBuilder customGsonBuilder = 
      CustomGsonBuilderFactory.getInstance().createCustomGsonBuilder();

  /**
   * Returns the array of HTTP connection interceptors used by the client.
   * @return the array of HTTP connection interceptos
   */
  protected HttpConnectionInterceptor[] getHttpConnectionInterceptors() {
    return httpConnectionInterceptors;
  }
  
  /**
   * Returns a customized GSON builder for converting a java object to Json text and vice versa.  
   * @return the a customized GSON builder.
   */
  protected GsonBuilder getCustomGsonBuilder() {
    return customGsonBuilder;
  }

  @PostConstruct
  protected void postConstruct() {
    // Must run first, because init reads getHttpConnectionInterceptors, which stays null until
    // this call.
    configureHttpConnectionInterceptors();
    init();
  }
  
  protected abstract void init();

  @PreDestroy
  protected void preDestroy() {
    destroy();
  }

  protected abstract void destroy();
  
  
  /**
   * Copies only the options that are set: a null limit, skip or read quorum and empty sort or
   * field lists leave the Cloudant defaults. Sort order is mapped by enum constant name, so each
   * order name must match an IndexField.SortOrder constant or valueOf throws
   * IllegalArgumentException.
   */
  protected FindByIndexOptions createFindByIndexOptionsFrom(ModelQuery.Options options) {
    Objects.requireNonNull(options);
    FindByIndexOptions opts = new FindByIndexOptions();

    if (options.getLimit() != null) {
      opts.limit(options.getLimit());
    }
    if (options.getSkip() != null) {
      opts.skip(options.getSkip());      
    }
    if (options.getSort().size() > 0) {
      options.getSort()
          .forEach(e ->
              opts.sort(new IndexField(e.getName(), IndexField.SortOrder.valueOf(e.getOrder().name())))
      );
    }
    if (options.getFields().size() > 0) {
      options.getFields().forEach(e -> opts.fields(e));
    }
    if (options.getReadQuorum() != null) {
      opts.readQuorum(options.getReadQuorum());
    }
    return opts;
  }
  
  /**
   * Returns empty for success codes; otherwise a conflict gives CONFLICT with IRDB0011E, forbidden
   * gives FORBIDDEN with IRDB0012E, and any other failure keeps its own status and uses IRDB0013E
   * with the status code as the first message argument.
   */
  protected Optional<ServiceRuntimeException> convertRuntimeExceptionFrom(
      Response response, String modelName, Locale locale) {
    Objects.requireNonNull(response);
    
    int statusCode = response.getStatusCode();    
    if (HttpStatusCodeUtil.isSuccess(statusCode)) {
      return Optional.empty();
    }
    
    if (HttpStatusCodeUtil.isConflict(statusCode)) {
      String errmsg = msgtext.getMessageTextSafely(
          "IRDB0011E", 
          new Object[] {modelName, response.getId(), response.getRev(), 
              response.getReason()}, 
          locale);
      ServiceRuntimeException ex = new ServiceRuntimeException(
          javax.ws.rs.core.Response.Status.CONFLICT, errmsg);
      return Optional.of(ex);
    }

    if (HttpStatusCodeUtil.isForbidden(statusCode)) {
      String errmsg = msgtext.getMessageTextSafely(
          "IRDB0012E", 
          new Object[] {modelName, response.getId(), response.getRev(), 
              response.getReason()}, 
          locale);
      ServiceRuntimeException ex = new ServiceRuntimeException(
          javax.ws.rs.core.Response.Status.FORBIDDEN, errmsg);
      return Optional.of(ex);
    }
    
    String errmsg = msgtext.getMessageTextSafely(
        "IRDB0013E", 
        new Object[] {response.getStatusCode(), modelName, response.getId(), response.getRev(), 
            response.getReason()}, 
        locale);
    ServiceRuntimeException ex = new ServiceRuntimeException(
        javax.ws.rs.core.Response.Status.fromStatusCode(statusCode), errmsg);
    return Optional.of(ex);
  }
  
  protected void configureHttpConnectionInterceptors() {
    // Builds one Replay429Interceptor, which retries requests answered with HTTP 429. With no
    // injected configuration it uses the library defaults; otherwise it uses the retry count and
    // back-off time from configuration.
    httpConnectionInterceptors = new HttpConnectionInterceptor[] {
        webApplicationConfig == null ?
            Replay429Interceptor.WITH_DEFAULTS :
            new Replay429Interceptor(
                webApplicationConfig.getRetryCountOnCouchDbTooManyRequestsError(), 
                webApplicationConfig.getBackOffTimeOnCouchDbTooManyRequestsError())
    };    
  }
}
