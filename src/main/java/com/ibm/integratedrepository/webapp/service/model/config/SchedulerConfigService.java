/*
 * Exposes JAX-RS endpoints under /configmodel/schedulerconfigs that check for, list, create,
 * update, delete, lock and unlock SchedulerConfig records, and hands all storage to the injected
 * SchedulerConfigPersister. Create, update and delete first fire a ModelValidationEvent. Its
 * observers reject a model by throwing ModelValidationRuntimeException, which becomes a 400
 * response before anything is stored. Find, create, update, delete, lock and unlock fire qualified
 * ModelOperationEvent notifications before the persister call and after it; delete fires its
 * after-event only on success. Every event is qualified with the Config category plus its specific
 * type, so only observers bound to both qualifiers receive it. Results and localized messages go
 * back to the client in a ServerResponse wrapped in a JAX-RS Response.
 */
package com.ibm.integratedrepository.webapp.service.model.config;

import com.ibm.integratedrepository.webapp.annotation.RequireEitherUserModelTypePermission;
import com.ibm.integratedrepository.webapp.cdi.event.MethodType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelCategoryLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationOperatingType;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.config.SchedulerConfig;
import com.ibm.integratedrepository.webapp.model.config.SchedulerConfigPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.CastUtil;
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * This service provides CRUD operations for SchedulerConfig models
 *
 */
@Path("/")
@RequestScoped
public class SchedulerConfigService extends AbstractService
{
  /* CDI event emitter for generic (non-resource specific) model operation events */
  @Inject protected Event<ModelOperationEvent> modelOperationEventEmitter;

  /* CDI event emitter for model validation event */
  @Inject protected Event<ModelValidationEvent> modelValidationEventEmitter;

  /* The injected SchedulerConfig persister */
  @Inject protected SchedulerConfigPersister modelPersister;
  
  /* A ModelQuery factory */
  @Inject protected ModelQueryFactory modelQueryFactory;

  /** Default constructor */
  public SchedulerConfigService()
  {
    super();
  }
  
  /**
   * Checks if a SchedulerConfig with the provided id or name exists
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * @param idOrName The model id or name
   * @param byname "true" indicates the lookup by configured name, otherwise not
   * 
   * @return Response
   */
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs/{idOrName}/exists")
  @GET
  public Response exists(
    @Context UriInfo uriInfo,
    @PathParam("idOrName") String idOrName,
    @QueryParam("byName") boolean byname)
  {      
    // byName is a primitive boolean, so when the query parameter is omitted JAX-RS binds false and
    // idOrName is treated as an id. For example, GET
    // .../schedulerconfigs/nightly/exists?byName=true searches names for "nightly", while the same
    // path without the parameter looks up the id "nightly".
    if (byname)
    {
      // search by name
      ModelQuery query = ModelQuery.newInstance();
      // Restricting the selector to the Config category keeps records of other categories that
      // share the name from counting as a match.
      query.addSelectorModelCategoryEqualTo(ModelCategory.Config);
      query.addSelectorNameEqualTo(idOrName);
      // Only presence matters, so a single hit is enough and the limit stops the persister from
      // returning more.
      query.getOptions().limit(1);
      
      List<SchedulerConfig> models = modelPersister.find(query);
      
      // An empty result list yields content false and any match yields true; the status is 200
      // either way, so the answer is carried only in the content.
      ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
      
      return Response.ok().entity(serverresp).build();
    }

    // else search by id
    String _id = idOrName;
    
    // The by-id lookup uses the persister's single-record find, which reports absence as an empty
    // Optional.
    final Optional<SchedulerConfig> optmodel = modelPersister.find(_id);
    ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
    
    return Response.ok().entity(serverresp).build();
  }
  
  /**
   * This is a convenience method that implements the HEAD functionality required by HTTP HEAD requests. 
   * Delegates to the {@see exists} method.
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * @param idOrName The model id or name
   * @param byname "true" indicates the lookup by configured name, otherwise not
   * 
   * @return Response of the exists method
   */
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs/{idOrName}")
  @HEAD
  public Response head(
    @Context UriInfo uriInfo,
    @PathParam("idOrName") String idOrName,
    @QueryParam("byName") boolean byname)
  {
    // Runs the full exists lookup with the same arguments, including the byName switch, and passes
    // its Response to the inherited createHeadResponse helper, so HEAD on the record path and GET
    // on its exists path answer alike.
    return createHeadResponse(exists(uriInfo, idOrName, byname));
  }
  
  /**
   * Find all SchedulerConfig records that satisfy the provided filter expression.
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * 
   * @param filter The filter expression
   * 
   * @return Response with ServerResponse content being a list of SchedulerConfig models found and status code
   */
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs")
  @GET
  public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter)
  {    
    // emit ModelOperationEvent PRE_FIND
    {
      // PRE_FIND carries no input model and no output list because nothing has been queried yet;
      // observers get only the request URI and the user.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_FIND, 
                                            null, 
                                            null);
      
      // Each event builds a fresh qualifier pair: the category literal is Config for every event
      // in this service, while the event-type literal names the specific step.
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND);
      
      // select narrows the emitter to observers qualified with both Config and PRE_FIND; CDI fire
      // delivers synchronously, so an exception from an observer propagates out of find before the
      // query runs.
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }

    // The raw filter expression from the query string is turned into a ModelQuery by the injected
    // factory, so its syntax and the handling of an absent filter follow the factory's rules.
    ModelQuery query = modelQueryFactory.buildQuery(filter);
    List<SchedulerConfig> models = modelPersister.find(query);
    
    // emit ModelOperationEvent POST_FIND
    {
      // POST_FIND passes the found records as the output list; CastUtil.automaticCast adapts the
      // List<SchedulerConfig> to the list type the event constructor takes.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.POST_FIND, 
                                            null, 
                                            CastUtil.automaticCast(models));
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }    
    
    // The list goes into the response after POST_FIND observers have run; an empty result still
    // returns 200.
    ServerResponse<List<SchedulerConfig>> serverresp = createServerResponse(models);
    
    return Response.ok().entity(serverresp).build();
  }

  /**
   * Create a new SchedulerConfig record in the persistent store. 
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * 
   * @param model The input model
   * 
   * @return Response with ServerResponse content being the newly created SchedulerConfig model posted
   */
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs")
  @POST
  @PUT
  @RequireEitherUserModelTypePermission(values = {UserModelType.SuperUser, UserModelType.Administrator})
  public Response create(@Context UriInfo uriInfo, SchedulerConfig model)
  {
    // create answers both POST and PUT on the collection path, while PUT on a path with an id
    // segment goes to update. The ServerResponse is made up front so the validation-failure path
    // and the success path fill the same object.
    final ServerResponse<SchedulerConfig> serverresp = createServerResponse(SchedulerConfig.class);
    
    // emit ModelOperationEvent PRE_VALIDATE
    {
      // PRE_VALIDATE is fired outside the try block, so an exception from its observers is not
      // turned into a 400 and escapes create.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_VALIDATE, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    try
    {
      // Validators receive the model with PRE_CREATE as the operation, POST as the method and
      // per-model operation.
      ModelValidationEvent validateEventData = new ModelValidationEvent(
                                                      getRequestUser(),
                                                      ModelOperationEventType.PRE_CREATE,
                                                      MethodType.POST, 
                                                      ModelValidationOperatingType.PER_MODEL,
                                                      model);

      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);      
      // The SCHEDULER_CONFIG qualifier routes the validation event to validators for this model
      // type only.
      Annotation eventLiteral = new ModelValidationEventLiteral(ModelValidationEventType.SCHEDULER_CONFIG);
      
      modelValidationEventEmitter
            .select(categoryLiteral, eventLiteral)
            .fire(validateEventData);
    }
    catch (ModelValidationRuntimeException mve)
    {
      // A failing validator throws ModelValidationRuntimeException. Its collected messages replace
      // the response messages and a 400 is returned, so PRE_CREATE never fires and nothing reaches
      // the persister.
      serverresp.setResponseMessages(mve.getValidationErrorMessages());
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // emit ModelOperationEvent PRE_CREATE
    {
      // PRE_CREATE fires only after validation has passed, with the incoming model and no outputs
      // yet.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_CREATE, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    // The model returned by the persister is used from here on, so post-create observers and the
    // client get what the persister handed back.
    final SchedulerConfig newmodel = modelPersister.create(model);
    
    // Post-operation events take their outputs as a list of AbstractModel, so the single created
    // model is wrapped in a one-element list.
    final List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
    outputmodels.add(newmodel);
    
    // emit ModelOperationEvent POST_CREATE
    {
      // POST_CREATE carries the stored model both as its subject and as the sole entry of its
      // output list.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.POST_CREATE, 
                                            newmodel, 
                                            outputmodels);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    serverresp.setContent(newmodel);
    // The message argument is the SchedulerConfig display label in the request user's locale,
    // while the message text itself is resolved with the HTTP request's locale.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely(
                                        "IRCF0621I", 
                                        new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())},
                                        getRequest().getLocale()),
                                      null);

    // Reaching here means validation passed and the persister returned, so the status is 200.
    return Response.ok().entity(serverresp).build();
  }

  /**
   * Update a SchedulerConfig record. 
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * @param model The input model containing updated content
   * @return Response with ServerResponse content being the updated SchedulerConfig model
   */
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs/{id}")
  @RequireEitherUserModelTypePermission(values = {UserModelType.SuperUser, UserModelType.Administrator})
  @PUT
  public Response update(@Context UriInfo uriInfo, SchedulerConfig model)
  {
    // Update repeats create step for step; only the event types, the PUT method type given to
    // validation and the success message differ. The {id} path segment is not bound to a
    // parameter, so only the body model is passed on to validation and the persister.
    final ServerResponse<SchedulerConfig> serverresp = createServerResponse(SchedulerConfig.class);
    
    // emit ModelOperationEvent PRE_VALIDATE
    {
      // As in create, PRE_VALIDATE sits outside the try, so its observers' exceptions are not
      // converted into a 400.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_VALIDATE, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    try
    {
      // PRE_UPDATE and PUT tell SCHEDULER_CONFIG validators this is an update, which sets it apart
      // from create on the same validation route.
      ModelValidationEvent validateEventData = new ModelValidationEvent(
                                                      getRequestUser(),
                                                      ModelOperationEventType.PRE_UPDATE,
                                                      MethodType.PUT, 
                                                      ModelValidationOperatingType.PER_MODEL,
                                                      model);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);      
      Annotation eventLiteral = new ModelValidationEventLiteral(ModelValidationEventType.SCHEDULER_CONFIG);
      
      modelValidationEventEmitter
            .select(categoryLiteral, eventLiteral)
            .fire(validateEventData);
    }
    catch (ModelValidationRuntimeException mve)
    {
      // On a validation failure the method returns 400 with the validator messages before
      // PRE_UPDATE fires, and the persister is not called.
      serverresp.setResponseMessages(mve.getValidationErrorMessages());
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // emit ModelOperationEvent PRE_UPDATE
    {
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_UPDATE, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    // The persister's return value, not the request body, becomes the POST_UPDATE model and the
    // response content.
    final SchedulerConfig updatedmodel = modelPersister.update(model);
    
    final List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
    outputmodels.add(updatedmodel);
    
    // emit ModelOperationEvent POST_UPDATE
    {
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.POST_UPDATE, 
                                            updatedmodel, 
                                            outputmodels);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    serverresp.setContent(updatedmodel);
    // Unlike the create message, this one also names the record, read from the model the persister
    // returned.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely(
                                        "IRCF0617I", 
                                        new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale()), updatedmodel.getName()},
                                        getRequest().getLocale()),
                                      null);

    return Response.ok().entity(serverresp).build();
  }    

  /**
   * Delete a SchedulerConfig record in the persistent store. 
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * @param _id The SchedulerConfig ID
   * 
   * @param _rev The SchedulerConfig revision
   * 
   * @return Response with ServerResponse content being a Boolean value indicating if the SchedulerConfig was deleted
   */
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs/{id}")
  @DELETE
  @RequireEitherUserModelTypePermission(values = {UserModelType.SuperUser, UserModelType.Administrator})
  public Response delete(
    @Context UriInfo uriInfo,
    @PathParam("id") String _id,
    @QueryParam("rev") String _rev)
  {
    // Both id and revision are required. For example, DELETE .../schedulerconfigs/abc without a
    // rev query parameter throws a ServiceRuntimeException carrying 400 before any lookup, rather
    // than returning a ServerResponse.
    if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
    final ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
    
    // look up the SchedulerConfig to delete
    final Optional<SchedulerConfig> optModel = modelPersister.find(_id);
    
    // A missing record is reported as 400 with content false, not as 404.
    if (!optModel.isPresent())  // no SchedulerConfig by _id found
    {
      serverresp.setContent(false);
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely(
                                          "IRCF0606E", 
                                          new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())}, 
                                          getRequestUser().getLocale()), 
                                        null);
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }
    
    // Validators and observers see the stored record; the client supplies only the id and the
    // revision.
    final SchedulerConfig model = optModel.get();
    
    try
    {
      // Delete validation runs on the loaded model with PRE_DELETE and DELETE, and
      // SCHEDULER_CONFIG validators can veto the removal by throwing.
      ModelValidationEvent validateEventData = new ModelValidationEvent(
                                                      getRequestUser(),
                                                      ModelOperationEventType.PRE_DELETE,
                                                      MethodType.DELETE,
                                                      ModelValidationOperatingType.PER_MODEL,
                                                      model);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);      
      Annotation eventLiteral = new ModelValidationEventLiteral(ModelValidationEventType.SCHEDULER_CONFIG);
      
      modelValidationEventEmitter
            .select(categoryLiteral, eventLiteral)
            .fire(validateEventData);
    }
    catch (ModelValidationRuntimeException mve)
    {
      // A veto returns 400 with the validator messages; PRE_DELETE is not fired and the persister
      // is not called.
      serverresp.setResponseMessages(mve.getValidationErrorMessages());
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // emit ModelOperationEvent PRE_DELETE
    {
      // PRE_DELETE fires with the loaded model before its revision is replaced by the client's rev
      // value.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_DELETE, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    // The delete acts on the model as loaded by id, at the revision the rev value names.
    model.set_rev(_rev);
    // The persister's boolean result decides both whether POST_DELETE fires and which status code
    // is returned.
    boolean result = modelPersister.delete(model);

    // POST_DELETE fires only when the persister reports true, so observers are not told of a
    // deletion that did not happen.
    if (result == true)
    {
      // emit ModelOperationEvent POST_DELETE
      {
        ModelOperationEvent eventData = new ModelOperationEvent(
                                              uriInfo, 
                                              getRequestUser(), 
                                              ModelOperationEventType.POST_DELETE, 
                                              model, 
                                              null);
        
        Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
        Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE);
        
        modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
      }
    }

    // The content is the delete flag itself, so the client gets true with 200 or false with 500.
    serverresp.setContent(result);

    if (result == true)
    {
      serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely(
                                              "IRCF0622I",
                                              new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())},
                                              getRequestUser().getLocale()),
                                        null);
      return Response.ok().entity(serverresp).build();
    }

    serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely(
                                              "IRCF0623E",
                                              new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())},
                                              getRequestUser().getLocale()),
                                        null);
    // A false result after validation passed is reported as a server-side failure, so the status
    // is 500 rather than 400.
    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
  }
  
  /**
   * Locks the SchedulerConfig
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * @param _id The id of the SchedulerConfig
   * 
   * @return Response with ServerResponse content being the SchedulerConfig model content
   */
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs/{id}/lock")
  @PUT
  @RequireEitherUserModelTypePermission(values = {UserModelType.Administrator, UserModelType.SuperUser})
  public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id)
  {
    // An empty id throws a 400 ServiceRuntimeException before any lookup.
    if (StringUtil.isEmpty(_id)) throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));

    final ServerResponse<SchedulerConfig> serverresp = createServerResponse(SchedulerConfig.class);
    
    final Optional<SchedulerConfig> optModel = modelPersister.find(_id);
    
    // When no record has this id, the response is 400 with null content.
    if (!optModel.isPresent())  // no SchedulerConfig by _id found
    {
      serverresp.setContent(null);
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }
    
    SchedulerConfig model = optModel.get();
    
    // Locking an already locked record is refused with 400, and the current model is returned with
    // the error. Lock fires no validation event; this locked check is its only guard.
    if (model.isLocked())
    {
      serverresp.setContent(model);
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E", new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }
    
    // emit ModelOperationEvent PRE_LOCK
    {
      // PRE_LOCK observers see the model still unlocked, because the flag is set only after the
      // event.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_LOCK, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    // The lock is the locked flag written through an ordinary persister update. The returned model
    // replaces the local one, so POST_LOCK and the response show what the persister returned.
    model.setLocked(true);
    model = modelPersister.update(model);
    
    // emit ModelOperationEvent POST_LOCK
    {
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.POST_LOCK, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    serverresp.setContent(model);
    // The success message names both the model type label and the record's name, taken from the
    // model the persister returned.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely(
                                        "IRCF0619I", 
                                        new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale()), model.getName()}, 
                                        getRequest().getLocale()),
                                      null);

    return Response.ok().entity(serverresp).build();
  }
  
  /**
   * Unlocks the SchedulerConfig
   * 
   * @param uriInfo The request uri info (implicitly injected)
   * @param _id The SchedulerConfig id
   * 
   * @return Response with ServerResponse content being the SchedulerConfig model content
   */
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/configmodel/schedulerconfigs/{id}/lock")
  @DELETE
  @RequireEitherUserModelTypePermission(values = {UserModelType.Administrator, UserModelType.SuperUser})
  public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id)
  {
    // Unlock mirrors lock with the check inverted: an empty id throws 400, a missing record gives
    // 400 with null content, and a record that is not locked gives 400 with the model.
    if (StringUtil.isEmpty(_id)) throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));

    final ServerResponse<SchedulerConfig> serverresp = createServerResponse(SchedulerConfig.class);
    
    final Optional<SchedulerConfig> optModel = modelPersister.find(_id);
    
    if (!optModel.isPresent())  // no SchedulerConfig by _id found
    {
      serverresp.setContent(null);
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }
    
    SchedulerConfig model = optModel.get();
    
    // Unlocking a record that is not locked is refused, so a repeated unlock returns 400 without
    // writing again.
    if (!model.isLocked())
    {
      serverresp.setContent(model);
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E", new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }
    
    // emit ModelOperationEvent PRE_UNLOCK
    {
      // PRE_UNLOCK observers see the model still locked, because the flag is cleared only after
      // the event.
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.PRE_UNLOCK, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    }
    
    // Clearing the flag is an ordinary persister update; the reassignment keeps the returned model
    // for POST_UNLOCK and the response.
    model.setLocked(false);
    model = modelPersister.update(model);
    
    // emit ModelOperationEvent POST_UNLOCK
    {
      ModelOperationEvent eventData = new ModelOperationEvent(
                                            uriInfo, 
                                            getRequestUser(), 
                                            ModelOperationEventType.POST_UNLOCK, 
                                            model, 
                                            null);
      
      Annotation categoryLiteral = new ModelCategoryLiteral(ModelCategory.Config);
      Annotation eventLiteral = new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK);
      
      modelOperationEventEmitter.select(categoryLiteral, eventLiteral).fire(eventData);
    } 
    
    serverresp.setContent(model);
    // Unlike lock's message, this one passes only the display label, not the record name.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely(
                                        "IRCF0620I", 
                                        new Object[]{ModelNameUtil.getDisplayLabelOfSchedulerConfig(getRequestUser().getLocale())}, 
                                        getRequest().getLocale()),
                                      null);

    // The unlocked model is returned with 200 after POST_UNLOCK observers have run.
    return Response.ok().entity(serverresp).build();
  }
}
