package com.ibm.integratedrepository.webapp.service.model.data;

import com.ibm.integratedrepository.webapp.annotation.Compress;
import com.ibm.integratedrepository.webapp.annotation.RejectEitherUserModelTypePermission;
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
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.CastUtil;
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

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
 * Service class to manage the data portion of the DataDomain model object. A data domain object is part of the data
 * model.
 * 
 */
@Path("/")
@RequestScoped
public class DataDomainService extends AbstractService {

  // Writable instance vars injected
  @Inject
  protected Event<ModelOperationEvent> modelOperationEventEmitter;
  /**
   * Validation events are fired on their own emitter and qualifier so validators stay separate
   * from operation listeners.
   */
  @Inject
  protected Event<ModelValidationEvent> modelValidationEventEmitter;
  /**
   * The persister for data domains handles every lookup, create, update and delete in this class.
   */
  @Inject
  protected DataDomainPersister modelPersister;
  /**
   * The query factory turns the free-text filter on find into a ModelQuery.
   */
  @Inject
  protected ModelQueryFactory modelQueryFactory;

  /**
   * Method to check if a data domain for the given ID or name exists. - GET /datamodel/datadomains/{idOrName}/exists -
   * REST end point for service
   * 
   * @param uriInfo Injected URI information
   * @param idOrName Model ID, or model name when byname is set
   * @param byname Whether to look up by name instead of ID
   * @return Response object
   */
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains/{idOrName}/exists")
  @GET
  public Response exists(
      @Context UriInfo uriInfo,
      @PathParam("idOrName") String idOrName,
      @QueryParam("byName") boolean byname) {

    // Check if we are searching by name
    if (byname) {

      // Find model by name
      ModelQuery query = ModelQuery.newInstance();
      // The category selector keeps the name lookup within data-category models, so a same-named
      // model of another category does not count as existing.
      query.addSelectorModelCategoryEqualTo(ModelCategory.Data);
      // The path value is matched as a name only when byName is set.
      query.addSelectorNameEqualTo(idOrName);
      // A single match is enough to answer the existence question, so the query stops after one
      // row instead of loading every data domain with that name.
      query.getOptions().limit(1);
      // The persister returns a list, and its emptiness is the whole answer.
      List<DataDomain> models = this.modelPersister.find(query);

      // Package response payload
      ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
      // Both branches answer 200 OK and carry the result in the Boolean payload. A missing data
      // domain is reported as false, not as 404.
      return Response.ok().entity(serverresp).build();

      // OK, no search by name, just do a normal id basis retrieval
    } else {

      // Get model by ID
      String _id = idOrName;
      // In the non-name branch the path value is taken as the model ID as is. An ID that matches
      // nothing gives an empty Optional and a false payload rather than an error.
      Optional<DataDomain> optmodel = this.modelPersister.find(_id);

      // Package response payload
      ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
      // Presence of the Optional decides the Boolean payload.
      return Response.ok().entity(serverresp).build();
    }
  }

  /**
   * HEAD request to see if a data domain for the given ID or name exists. - HEAD /datamodel/datadomains/{idOrName} -
   * REST end point for service
   * 
   * @param uriInfo Injected URI information
   * @param idOrName Model ID, or model name when byname is set
   * @param byname Whether to look up by name instead of ID
   * @return Response object
   */
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains/{idOrName}")
  @HEAD
  public Response head(
      @Context UriInfo uriInfo,
      @PathParam("idOrName") String idOrName,
      @QueryParam("byName") boolean byname) {

    // HEAD shares the GET /exists logic and answers 404 for a missing model. The JAX-RS runtime
    // drops the entity body on a HEAD response, so only the status reaches the client.
    Response resp = createHeadResponse(exists(uriInfo, idOrName, byname));
    // The response of exists is returned as it is built when the model exists.
    return resp;
  }

  /**
   * Method to find an array of data domains based on a query string. - GET /datamodel/datadomains{?filter} - REST end
   * point for service
   * 
   * @param uriInfo Injected URI information
   * @param filter OPTIONAL filter query string of information to filter by
   * @return Response object
   */
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains")
  @GET
  @Compress
  public Response find(
      @Context UriInfo uriInfo,
      @QueryParam("filter") String filter) {

    // Emit PRE_FIND event
    ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                   ModelOperationEventType.PRE_FIND, null, null);
    // The category and event-type qualifiers make sure only data-category PRE_FIND observers
    // receive this event.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND))
                                   .fire(preFindEventData);

    // Query models using the filter
    ModelQuery query = this.modelQueryFactory.buildQuery(filter); // try constructing model query w/ filter
    // An absent filter is passed to buildQuery as null, and the factory decides what that query
    // matches.
    List<DataDomain> models = this.modelPersister.find(query);

    // Emit POST_FIND event
    ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                ModelOperationEventType.POST_FIND, null,
                                                                                CastUtil.automaticCast(models));
    // POST_FIND listeners receive the same list that is sent back, so changes they make to it show
    // up in the response.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND))
                                   .fire(postFindEventData);

    // Package response payload
    ServerResponse<List<DataDomain>> serverresp = createServerResponse(models);

    // Return 200 OK
    return Response.ok().entity(serverresp).build();
  }

  /**
   * Method to create a new data domain. - POST /datamodel/datadomains - REST end point for service
   * 
   * @param uriInfo Injected URI information
   * @param model The model POJO
   * @return Response object
   */
  @Consumes({ MediaType.APPLICATION_JSON })
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains")
  @POST
  @PUT
  @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
  public Response create(@Context UriInfo uriInfo, DataDomain model) {

    // The response is created up front so the validation-failure path can fill its messages and
    // return early.
    ServerResponse<DataDomain> serverresp = createServerResponse(DataDomain.class);

    // Emit PRE_VALIDATE event
    ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                   ModelOperationEventType.PRE_VALIDATE,
                                                                                   model, null);
    // PRE_VALIDATE fires before validation so listeners can adjust the incoming model before the
    // validators see it.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                                   .fire(preValidateEventData);

    // Emit PRE_CREATE validation event
    try {
      // Validators signal rejection by throwing ModelValidationRuntimeException out of fire(). The
      // catch below turns that into a 400 carrying every collected message, and nothing is
      // persisted.
      ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                                                                        ModelOperationEventType.PRE_CREATE,
                                                                        MethodType.POST,
                                                                        ModelValidationOperatingType.PER_MODEL, model);
      // The DATA_DOMAIN qualifier sends this event only to validators registered for data domains.
      this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                              new ModelValidationEventLiteral(ModelValidationEventType.DATA_DOMAIN))
                                      .fire(validateEventData);
    }

    // Validation failure
    catch (ModelValidationRuntimeException mve) {

      // Add all response messages
      serverresp.setResponseMessages(mve.getValidationErrorMessages());

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Emit PRE_CREATE event
    ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                 ModelOperationEventType.PRE_CREATE,
                                                                                 model, null);
    // PRE_CREATE fires only after validation has passed, so its listeners never see a rejected
    // model.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE))
                                   .fire(preCreateEventData);

    // Create the model in persistence
    DataDomain newmodel = this.modelPersister.create(model);

    // Emit POST_CREATE event
    List<AbstractModel> outputmodels = new ArrayList<>();
    // Listeners receive the stored result, not the request body, so any values set by the
    // persister are visible to them.
    outputmodels.add(newmodel);
    // The new model is passed both as the single subject and as the output list.
    ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                        ModelOperationEventType.POST_CREATE, newmodel,
                                                                        outputmodels);
    // POST_CREATE fires only after the persister call returns, so a failure there reaches no
    // POST_CREATE listener.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE))
                                   .fire(postCreateEventData);

    // Package response with the model in the payload and info message
    serverresp.setContent(newmodel);
    // The display label is resolved in the user's locale, while the message text itself is
    // resolved in the HTTP request's locale.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0600I", new Object[] {
        ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()), newmodel.getName() },
                                                                   getRequest().getLocale()),
                                      null);

    // Return 200 OK
    return Response.ok().entity(serverresp).build();
  }

  /**
   * Method to update an existing data domain. - PUT /datamodel/datadomains/{id} - REST end point for service
   * 
   * @param uriInfo Injected URI information
   * @param model The model POJO
   * @return Response object
   */
  @Consumes({ MediaType.APPLICATION_JSON })
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains/{id}")
  @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
  @PUT
  public Response update(@Context UriInfo uriInfo, DataDomain model) {

    // The response is created up front so the validation-failure path can return it early.
    ServerResponse<DataDomain> serverresp = createServerResponse(DataDomain.class);

    // Emit PRE_VALIDATE event
    ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                   ModelOperationEventType.PRE_VALIDATE,
                                                                                   model, null);
    // PRE_VALIDATE lets listeners prepare the model before the update validators run.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                                   .fire(preValidateEventData);

    // Emit PRE_UPDATE validation event
    try {
      // Update validation runs with PRE_UPDATE and PUT, so validators can tell it apart from
      // create (PRE_CREATE, POST) and delete checks on the same DATA_DOMAIN qualifier.
      ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                                                                        ModelOperationEventType.PRE_UPDATE,
                                                                        MethodType.PUT,
                                                                        ModelValidationOperatingType.PER_MODEL, model);
      // A thrown ModelValidationRuntimeException stops the update before PRE_UPDATE fires or the
      // persister is touched.
      this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                              new ModelValidationEventLiteral(ModelValidationEventType.DATA_DOMAIN))
                                      .fire(validateEventData);
    }

    // Validation failure
    catch (ModelValidationRuntimeException mve) {

      // Add all response messages
      serverresp.setResponseMessages(mve.getValidationErrorMessages());

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Emit PRE_UPDATE event
    ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                 ModelOperationEventType.PRE_UPDATE,
                                                                                 model, null);
    // PRE_UPDATE fires only after validation has passed.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE))
                                   .fire(preUpdateEventData);

    // Commit the model update in persistence
    DataDomain updatedmodel = this.modelPersister.update(model);

    // Emit POST_UPDATE event
    List<AbstractModel> outputmodels = new ArrayList<>();
    // The model returned by the persister, not the submitted one, goes to POST_UPDATE listeners
    // and into the response.
    outputmodels.add(updatedmodel);
    // The updated model is passed both as the single subject and as the output list.
    ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                        ModelOperationEventType.POST_UPDATE,
                                                                        updatedmodel, outputmodels);
    // POST_UPDATE fires only after the persister call returns.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE))
                                   .fire(postUpdateEventData);

    // Package response with the model in the payload and info message
    serverresp.setContent(updatedmodel);
    // As in create, the label uses the user's locale and the message text uses the request's
    // locale.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0602I", new Object[] {
        ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()), updatedmodel.getName() },
                                                                   getRequest().getLocale()),
                                      null);

    // Return 200 OK
    return Response.ok().entity(serverresp).build();
  }

  /**
   * Method to delete an existing data domain. - DELETE /datamodel/datadomains/{id} - REST end point for service
   * 
   * @param uriInfo Injected URI information
   * @param _id Model ID
   * @param _rev Model revision
   * @return Response object
   */
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains/{id}")
  @DELETE
  @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
  public Response delete(
      @Context UriInfo uriInfo,
      @PathParam("id") String _id,
      @QueryParam("rev") String _rev) {

    // Raise bad request exception when parameters not fully specified
    if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
      // The ID and the revision must both be non-empty. Either one missing stops the request
      // before any lookup.
      String errmsg = msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale());
      // This is thrown instead of returned, so the error response is built outside this method
      // from the status and message.
      throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, errmsg);
    }

    // Prepare server response
    ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);

    // Try to get the model by given ID
    Optional<DataDomain> optModel = this.modelPersister.find(_id);

    // No model found for ID
    if (!optModel.isPresent()) {

      // Update response
      serverresp.setContent(false);
      // An unknown ID is reported as 400 with a false payload, and no validation or delete events
      // fire.
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E",
                                                                      new Object[] {
                                                                          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()) },
                                                                      getRequestUser().getLocale()),
                                         null);

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Grab the model
    DataDomain model = optModel.get();

    // Emit PRE_DELETE validation event
    try {
      // Delete validation works on the stored model found by ID, not on anything from the request.
      ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                                                                        ModelOperationEventType.PRE_DELETE,
                                                                        MethodType.DELETE,
                                                                        ModelValidationOperatingType.PER_MODEL, model);
      // A validator can veto the delete here. That returns 400 before PRE_DELETE fires or the
      // persister is called.
      this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                              new ModelValidationEventLiteral(ModelValidationEventType.DATA_DOMAIN))
                                      .fire(validateEventData);
    }

    // Validation failure
    catch (ModelValidationRuntimeException mve) {

      // Add all response messages
      serverresp.setResponseMessages(mve.getValidationErrorMessages());

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Emit PRE_DELETE event
    ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                     ModelOperationEventType.PRE_DELETE, model, null);
    // PRE_DELETE fires only for a model that exists and has passed validation.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE))
                                   .fire(preDeleteEventData);

    // Commit the deletion of the model from the persistence layer
    model.set_rev(_rev);
    boolean result = this.modelPersister.delete(model);

    // Emit POST_DELETE event
    if (result) {
      // The flag is set only on the in-memory model after a successful delete, so POST_DELETE
      // listeners see a deleted record even if the persister's copy does not carry the flag.
      model.set_deleted(true); // force deleted = true for event listeners
      // POST_DELETE fires only when the persister reports success, so a failed delete leaves
      // listeners untouched and leads to the 500 response below.
      ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                          ModelOperationEventType.POST_DELETE, model,
                                                                          null);
      // Listeners get the model that was deleted and no output list.
      this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                             new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE))
                                     .fire(postDeleteEventData);
    }

    // Set the content and add response messages
    serverresp.setContent(result);

    // OK to respond that it was deleted
    if (result) {

      // Add info message
      serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", new Object[] {
          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()), model.getName() },
                                                                     getRequestUser().getLocale()),
                                        null);

      // Return 200 OK
      return Response.ok().entity(serverresp).build();

      // uh oh, couldn't delete the model
    } else {

      // Add error message
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", new Object[] {
          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()), model.getName() },
                                                                      getRequestUser().getLocale()),
                                         null);

      // Return 500 Internal Server Error
      return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
    }
  }

  /**
   * Method enabling administrative lock-down of data domain. - PUT /datamodel/datadomains/{id}/lock - REST end point
   * for service
   * 
   * @param uriInfo Injected URI information
   * @param _id Model ID
   * @return Response object
   */
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains/{id}/lock")
  @PUT
  @RequireEitherUserModelTypePermission(values = { UserModelType.Administrator, UserModelType.SuperUser })
  public Response lock(
      @Context UriInfo uriInfo,
      @PathParam("id") String _id) {

    // Raise bad request when parameters not specified
    if (StringUtil.isEmpty(_id)) {
      // Lock requires an ID. An empty one raises 400 through the exception path.
      throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                                        msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
    }

    // Prepare server response
    ServerResponse<DataDomain> serverresp = createServerResponse(DataDomain.class);

    // Get stored model
    Optional<DataDomain> optModel = this.modelPersister.find(_id);

    // No model found for ID
    if (!optModel.isPresent()) {

      // Update response
      serverresp.setContent(null);
      // A missing model gives 400 with null content, and no lock events fire.
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E",
                                                                      new Object[] {
                                                                          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()) },
                                                                      getRequestUser().getLocale()),
                                         null);

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Grab the model
    DataDomain model = optModel.get();

    // Check if already locked
    if (model.isLocked()) {

      // Already locked response is an error
      serverresp.setContent(model);
      // Locking an already locked model is an error (400). The current model is returned so the
      // client can see its state, and nothing is written.
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E",
                                                                      new Object[] {
                                                                          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()) },
                                                                      getRequestUser().getLocale()),
                                         null);

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Emit PRE_LOCK event
    ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                   ModelOperationEventType.PRE_LOCK, model, null);
    // PRE_LOCK fires only after the existence check and the already-locked check have passed.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK))
                                   .fire(preLockEventData);

    // Set token locked to true and update
    model.setLocked(true);
    // The locked flag is persisted through the normal update path. The returned model replaces the
    // local one so the event and the response show the stored state.
    model = this.modelPersister.update(model);

    // Emit POST_LOCK event
    ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                ModelOperationEventType.POST_LOCK,
                                                                                model, null);
    // POST_LOCK listeners see the model as returned by the persister.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK))
                                   .fire(postLockEventData);

    // Package response with the model in the payload and info message
    serverresp.setContent(model);
    // The label uses the user's locale and the message text uses the request's locale.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0615I", new Object[] {
        ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()), model.getName() },
                                                                   getRequest().getLocale()),
                                      null);

    // Return 200 OK
    return Response.ok().entity(serverresp).build();
  }

  /**
   * Method lifting the administrative lock-down of data domain. - DELETE /datamodel/datadomains/{id}/lock - REST end
   * point for service
   * 
   * @param uriInfo Injected URI information
   * @param _id Model ID
   * @return Response object
   */
  @Produces({ MediaType.APPLICATION_JSON })
  @Path("/datamodel/datadomains/{id}/lock")
  @DELETE
  @RequireEitherUserModelTypePermission(values = { UserModelType.Administrator, UserModelType.SuperUser })
  public Response unlock(
      @Context UriInfo uriInfo,
      @PathParam("id") String _id) {

    // Raise bad request when parameters not specified
    if (StringUtil.isEmpty(_id)) {
      // Unlock requires an ID in the same way lock does.
      throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                                        msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
    }

    // Prepare server response
    ServerResponse<DataDomain> serverresp = createServerResponse(DataDomain.class);

    // Get stored model
    Optional<DataDomain> optModel = this.modelPersister.find(_id);

    // No model found for ID
    if (!optModel.isPresent()) {

      // Update response
      serverresp.setContent(null);
      // A missing model gives 400 with null content, and no unlock events fire.
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E",
                                                                      new Object[] {
                                                                          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()) },
                                                                      getRequestUser().getLocale()),
                                         null);

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Grab the model
    DataDomain model = optModel.get();

    // Check if not locked
    if (!model.isLocked()) {

      // Not locked response is an error
      serverresp.setContent(model);
      // Unlocking a model that is not locked is an error (400) and the current model is returned
      // unchanged. This mirrors the already-locked check in lock.
      serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E",
                                                                      new Object[] {
                                                                          ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()) },
                                                                      getRequestUser().getLocale()),
                                         null);

      // Return 400 Bad Request
      return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
    }

    // Emit PRE_UNLOCK event
    ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                     ModelOperationEventType.PRE_UNLOCK, model, null);
    // PRE_UNLOCK fires only for an existing model that is locked.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK))
                                   .fire(preUnlockEventData);

    // Set token locked to false and update
    model.setLocked(false);
    // The cleared flag is written through update, and the persister's result replaces the local
    // model.
    model = this.modelPersister.update(model);

    // Emit POST_UNLOCK event
    ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                                                                                  ModelOperationEventType.POST_UNLOCK,
                                                                                  model, null);
    // POST_UNLOCK listeners see the model as returned by the persister.
    this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data),
                                           new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK))
                                   .fire(postUnlockEventData);

    // Package response with the model in the payload and info message
    serverresp.setContent(model);
    // The label uses the user's locale and the message text uses the request's locale.
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0616I", new Object[] {
        ModelNameUtil.getDisplayLabelOfDataDomain(getRequestUser().getLocale()), model.getName() },
                                                                   getRequest().getLocale()),
                                      null);

    // Return 200 OK
    return Response.ok().entity(serverresp).build();
  }
}
