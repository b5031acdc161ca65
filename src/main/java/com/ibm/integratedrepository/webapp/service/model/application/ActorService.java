package com.ibm.integratedrepository.webapp.service.model.application;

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
import com.ibm.integratedrepository.webapp.model.application.Actor;
import com.ibm.integratedrepository.webapp.model.application.ActorPersister;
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
 * Request-scoped JAX-RS resource for Actor models in the Application category. Every mutating
 * endpoint runs the same order of steps. It fires PRE_VALIDATE, then the ACTOR validation event,
 * then PRE_<op>. Only then does it call the persister, and it fires POST_<op> last. Observers
 * therefore see the model before and after storage, and a rejected model never reaches the
 * persister. Access is gated by annotations. Create rejects Viewer and NormalUser, update and
 * delete reject Viewer, and lock and unlock require Administrator or SuperUser.
 */
@Path("/")
@RequestScoped
public class ActorService extends AbstractService
{

    // Model operation event emitter
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;

    // Model validation event emitter
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;

    // Model persister
    // Delegates the CRUD operations to this object
    @Inject
    protected ActorPersister modelPersister;

    // Query factory
    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * Determines if a model with a given ID / name exists in the repository
     * 
     * @param idOrName String
     * 
     * @return <code>Response</code>
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors/{idOrName}/exists")
    @GET
    public Response exists(
        // URI information
        @Context UriInfo uriInfo,

        // Model ID to determine existence
        // Model name to determine existence
        @PathParam("idOrName")
        String idOrName,

        // Flag indicates if the idOrName is a name
        @QueryParam("byName")
        boolean byname)
    {
        // Both branches always answer 200 and carry the result in a Boolean. A missing model gives
        // false, not 404. With byName the lookup goes through a query on the name; without it,
        // idOrName is treated as a document ID.
        if (byname)
        {
            // Create a query
            ModelQuery query = ModelQuery.newInstance();

            // Set the selector
            query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
            // The match is limited to the Application category and to an exact name. The limit of
            // 1 is enough because only emptiness is tested. If several models share the name, the
            // answer is still just true.
            query.addSelectorNameEqualTo(idOrName);

            // Set the paging option
            // We just want one model
            query.getOptions().limit(1);

            // Ask the persister to find the document by name
            List<Actor> models = this.modelPersister.find(query);

            // Create the server response
            ServerResponse<Boolean> serverresp =
                createServerResponse(new Boolean(!models.isEmpty()));

            // Issue OK response
            return Response.ok().entity(serverresp).build();
        }
        else
        {
            // Set the model ID
            String _id = idOrName;

            // Ask the persister to find the document by ID
            Optional<Actor> optmodel = this.modelPersister.find(_id);

            // Create the server response
            ServerResponse<Boolean> serverresp =
                createServerResponse(new Boolean(optmodel.isPresent()));

            // Issue OK response
            return Response.ok().entity(serverresp).build();
        }
    }

    /**
     * Determines if a model with a given ID / name exists in the repository
     * 
     * @param idOrName String
     * 
     * @return <code>Response</code>
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors/{idOrName}")
    @HEAD
    public Response head(
        // URI information
        @Context UriInfo uriInfo,

        // Model ID to determine existence
        // Model name to determine existence
        @PathParam("idOrName")
        String idOrName,

        // Flag indicates if the idOrName is a name
        @QueryParam("byName")
        boolean byname)
    {
        // HEAD reuses the GET logic, and JAX-RS drops the entity for HEAD. The client gets only
        // the status, which is 200 when the model exists and 404 when it does not.
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }

    /**
     * Retrieves the actor models matching the filter
     * 
     * @param uriInfo <code>UriInfo</code>
     * @param filter String
     * 
     * @return <code>Response</code>
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors")
    @GET
    @Compress
    public Response find(
        // URI information
        @Context
        UriInfo uriInfo,

        // Filter string
        @QueryParam("filter")
        String filter)
    {
        // Create the event data
        // Pass the user information
        ModelOperationEvent preFindEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_FIND,
                null,
                null);

        // Let other people in the world know some pre-find
        // operation has taken place
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category literal
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Model operation event literal
                    new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND) })
            .fire(preFindEventData);

        // Build query
        ModelQuery query = modelQueryFactory.buildQuery(filter);

        // Find models
        List<Actor> models = this.modelPersister.find(query);

        // Create the event data
        // Pass the user information
        // Pass the actual actor models
        ModelOperationEvent postFindEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.POST_FIND,
                null,
                CastUtil.automaticCast(models));

        // Let other people in the world know some post-find
        // operation has taken place
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category literal
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Model operation event literal
                    new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND) })
            .fire(postFindEventData);

        // Create the server response
        ServerResponse<List<Actor>> serverresp = createServerResponse(models);

        // Send response
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Creates the <code>Actor</code> model
     * 
     * @param uriInfo <code>UriInfo</code>
     * @param model <code>Actor</code>
     * 
     * @return <code>Response</code>
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors")
    @POST
    @PUT
    @RejectEitherUserModelTypePermission(
        values = { UserModelType.Viewer, UserModelType.NormalUser })
    public Response create(
        // URI information
        @Context
        UriInfo uriInfo,

        // Model body
        Actor model)
    {
        // Create server response
        ServerResponse<Actor> serverresp = createServerResponse(Actor.class);

        // Create event
        // Pass the model
        ModelOperationEvent preValidateEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_VALIDATE,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)
        })
            .fire(preValidateEventData);

        // Validation happens only in observers of the ACTOR validation event. An observer rejects
        // the model by throwing ModelValidationRuntimeException, which propagates out of fire()
        // back to this call. On that path the response is 400 with the observers' messages.
        // PRE_CREATE is never fired and nothing is persisted. PRE_VALIDATE has already been fired
        // at that point, so its observers must not assume the create will go ahead. Any other
        // exception thrown by an observer is not caught here and escapes the method.
        try
        {
            // Create event
            final ModelValidationEvent validateEventData =
                new ModelValidationEvent(
                    // User information
                    // Used to perform authorization activity
                    getRequestUser(),
                    // Full operation type (e.g. this is a pre-create)
                    ModelOperationEventType.PRE_CREATE,
                    // Short operation type (e.g. HTTP POST)
                    MethodType.POST,
                    // Per model operation: validating one model at a time
                    ModelValidationOperatingType.PER_MODEL,
                    // Model (Please note: this is not Actor model; it's
                    // AbstractModel
                    model);

            // Emit the event
            this.modelValidationEventEmitter
                .select(
                    new Annotation[] {
                        // Model category
                        new ModelCategoryLiteral(ModelCategory.Application),
                        // Event
                        new ModelValidationEventLiteral(
                            ModelValidationEventType.ACTOR)
            })
                .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve)
        {
            // Validation fails

            // Add the validation error response message
            serverresp.setResponseMessages(mve.getValidationErrorMessages());

            // Return response
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        // Create event
        ModelOperationEvent preCreateEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_CREATE,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.PRE_CREATE)
                })
            .fire(preCreateEventData);

        // It is passed from the validation
        // Persist object
        Actor newmodel = this.modelPersister.create(model);

        // Create the output entity list
        List<AbstractModel> outputmodels = new ArrayList<>();
        // The output list holds only the object returned by the persister, not the request body.
        // POST_CREATE observers receive it as both the model and the output, so they see any
        // fields the persister set, such as the new revision.
        outputmodels.add(newmodel);

        // Create event
        ModelOperationEvent postCreateEvent =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.POST_CREATE,
                newmodel,
                outputmodels);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.POST_CREATE)
                })
            .fire(postCreateEvent);

        // Set the content
        // Set the updated revision
        serverresp.setContent(newmodel);

        // Add creation message
        serverresp
            .addInfoResponseMessage(
                this.msgtext
                    .getMessageTextSafely(
                        "IRCF0600I",
                        new Object[] {
                            ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale()),
                            newmodel.getName() },
                        getRequest().getLocale()),
                null);

        // Return OK response
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Updates an existing <code>Actor</code> model
     * 
     * @param uriInfo <code>UriInfo</code>
     * @param model <code>Actor</code>
     * 
     * @return <code>Response</code>
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors/{id}")
    @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
    @PUT
    public Response update(
        // URI information
        @Context
        UriInfo uriInfo,

        // Model body
        Actor model)
    {
        // Create server response
        ServerResponse<Actor> serverresp = createServerResponse(Actor.class);

        // Create event
        // Pass the model
        ModelOperationEvent preValidateEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_VALIDATE,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)
        })
            .fire(preValidateEventData);

        // This matches the create path, but validators receive PRE_UPDATE and PUT, so they can
        // tell an update from a create. A ModelValidationRuntimeException returns 400 before
        // PRE_UPDATE fires and before the persister is called. The {id} path segment is never
        // bound in this method, so the stored record is picked by whatever the persister reads
        // from the body.
        try
        {
            // Create event
            final ModelValidationEvent validateEventData =
                new ModelValidationEvent(
                    // User information
                    // Used to perform authorization activity
                    getRequestUser(),
                    // Full operation type (e.g. this is a pre-update)
                    ModelOperationEventType.PRE_UPDATE,
                    // Short operation type (e.g. HTTP PUT)
                    MethodType.PUT,
                    // Per model operation: validating one model at a time
                    ModelValidationOperatingType.PER_MODEL,
                    // Model (Please note: this is not Actor model; it's
                    // AbstractModel
                    model);

            // Emit the event
            this.modelValidationEventEmitter
                .select(
                    new Annotation[] {
                        // Model category
                        new ModelCategoryLiteral(ModelCategory.Application),
                        // Event
                        new ModelValidationEventLiteral(
                            ModelValidationEventType.ACTOR)
            })
                .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve)
        {
            // Validation fails

            // Add the validation error response message
            serverresp.setResponseMessages(mve.getValidationErrorMessages());

            // Return response
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        // Create event
        ModelOperationEvent preUpdateEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_UPDATE,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.PRE_UPDATE)
                })
            .fire(preUpdateEventData);

        // Update to the model persister
        Actor updatedmodel = this.modelPersister.update(model);

        // Create the output entity list
        List<AbstractModel> outputmodels = new ArrayList<>();
        // The list holds only the persister's returned object, which carries the new revision, and
        // it goes to POST_UPDATE observers. The response content is this same returned object.
        outputmodels.add(updatedmodel);

        // Create event
        ModelOperationEvent postUpdateEvent =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.POST_UPDATE,
                updatedmodel,
                outputmodels);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.POST_UPDATE)
                })
            .fire(postUpdateEvent);

        // Set the content
        // Set the updated revision
        serverresp.setContent(updatedmodel);

        // Add update message
        serverresp
            .addInfoResponseMessage(
                this.msgtext
                    .getMessageTextSafely(
                        "IRCF0602I",
                        new Object[] {
                            ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale()),
                            updatedmodel.getName() },
                        getRequest().getLocale()),
                null);

        // Return OK response
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Deletes an existing model
     * 
     * @param uriInfo <code>UriInfo</code>
     * @param _id String
     * @param _rev String
     * 
     * @return <code>Response</code>
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors/{id}")
    @DELETE
    @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
    public Response delete(
        // URI information
        @Context
        UriInfo uriInfo,

        // ID
        @PathParam("id")
        String _id,

        // Revision
        @QueryParam("rev")
        String _rev)
    {
        // Must have non-empty _id and _rev
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev))
        {
            // At least one of them is empty
            // Throw error
            throw new ServiceRuntimeException(
                Response.Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely(
                    "IRCF0608E",
                    getRequestUser().getLocale()));
        }

        // Create server response
        ServerResponse<Boolean> serverresp =
            createServerResponse(Boolean.class);

        // Ask the persister to find the model
        Optional<Actor> optModel = this.modelPersister.find(_id);

        // Check if the model is found or not
        if (!optModel.isPresent())
        {
            // Model is not found
            serverresp.setContent(false);

            // Add error message
            serverresp
                .addErrorResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0606E",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale())
                            
                            }, 
                            getRequestUser().getLocale()),
                    null);

            // HTTP 400
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        // A value is present here because the empty case returned 400 above.
        Actor model = optModel.get();

        // Validation for delete runs against the stored model loaded above, not against anything
        // in the request. Validators therefore judge the persisted state. A failure returns 400
        // with content still unset, and the persister's delete is never reached.
        try
        {
            // Create event
            final ModelValidationEvent validateEventData =
                new ModelValidationEvent(
                    // User information
                    // Used to perform authorization activity
                    getRequestUser(),
                    // Full operation type (e.g. this is a pre-delete)
                    ModelOperationEventType.PRE_DELETE,
                    // Short operation type (e.g. HTTP DELETE)
                    MethodType.DELETE,
                    // Per model operation: validating one model at a time
                    ModelValidationOperatingType.PER_MODEL,
                    // Model (Please note: this is not Actor model; it's
                    // AbstractModel
                    model);

            // Emit the event
            this.modelValidationEventEmitter
                .select(
                    new Annotation[] {
                        // Model category
                        new ModelCategoryLiteral(ModelCategory.Application),
                        // Event
                        new ModelValidationEventLiteral(
                            ModelValidationEventType.ACTOR)
            })
                .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve)
        {
            // Validation fails

            // Add the validation error response message
            serverresp.setResponseMessages(mve.getValidationErrorMessages());

            // Return response
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        // Create event
        ModelOperationEvent preDeleteEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_DELETE,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.PRE_DELETE)
                })
            .fire(preDeleteEventData);

        // Invoke the delete method to persist the delete, against the revision the client asked for
        model.set_rev(_rev);
        boolean result = this.modelPersister.delete(model);

        // POST_DELETE fires only when the persister reports success. The deleted flag is set only
        // on this in-memory copy, and nothing writes it back. This lets POST_DELETE observers and
        // the response treat the model as deleted.
        if (result)
        {
            // Set the tracking flag
            model.set_deleted(true);

            // Create event
            ModelOperationEvent postDeleteEventData =
                new ModelOperationEvent(
                    uriInfo,
                    getRequestUser(),
                    ModelOperationEventType.POST_DELETE,
                    model,
                    null);

            // Emit the event
            this.modelOperationEventEmitter
                .select(
                    new Annotation[] {
                        // Model category
                        new ModelCategoryLiteral(ModelCategory.Application),
                        // Event
                        new ModelOperationEventLiteral(
                            ModelOperationEventType.POST_DELETE)
                    })
                .fire(postDeleteEventData);

        }

        // Set the boolean result of the deletion
        serverresp.setContent(result);

        // Check if the deletion is OK
        if (result)
        {
            // A successful delete returns 200 with content true. When the persister returns false,
            // the else branch answers 500 with content false, and no POST_DELETE event has been
            // fired.
            serverresp
                .addInfoResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0604I",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale()),
                                model.getName() }, 
                            getRequestUser().getLocale()),
                    null);

            // Set the OK response
            return Response.ok().entity(serverresp).build();
        }
        // Deletion fails
        else
        {
            // Deletion of the model is not successful
            serverresp
                .addErrorResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0605E",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale()),
                                model.getName() }, 
                            getRequestUser().getLocale()),
                    null);

            // Set the internal server error
            return Response
                .status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(serverresp)
                .build();
        }
    }

    /**
     * Locks the <code>Actor</code> model
     * 
     * @param uriInfo <code>UriInfo</code>
     * @param _id String
     * 
     * @return <code>Response</code>
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(
        values = { UserModelType.Administrator, UserModelType.SuperUser })
    public Response lock(
        // URI information
        @Context
        UriInfo uriInfo,

        // ID
        @PathParam("id")
        String _id)
    {
        // Must have non-empty _id
        if (StringUtil.isEmpty(_id))
        {
            // The _id is empty
            // Throw error
            throw new ServiceRuntimeException(
                Response.Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely(
                    "IRCF0610E",
                    getRequestUser().getLocale()));
        }

        // Create server response
        ServerResponse<Actor> serverresp = createServerResponse(Actor.class);

        // Ask the persister to find the model
        Optional<Actor> optModel = this.modelPersister.find(_id);
        // Check if the model is found or not
        if (!optModel.isPresent())
        {
            // Model is not found
            serverresp.setContent(null);

            // Add error message
            serverresp
                .addErrorResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0606E",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale())
                            }, 
                            getRequestUser().getLocale()),
                    null);

            // HTTP 400
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        // A value is present because the empty case returned above. Locking an already locked
        // model is refused with 400, and no lock events are fired.
        Actor model = optModel.get();

        // Check if the model is already locked
        if (model.isLocked())
        {
            // The current stored model is returned with the error so the client can see its lock
            // state.
            serverresp.setContent(model);

            // Add error message
            serverresp
                .addErrorResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0611E",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale())
                            }, 
                            getRequestUser().getLocale()),
                    null);

            // HTTP 400
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        //
        // Locks the model by setting the "isLocked" property to true
        //

        // Create event
        ModelOperationEvent preLockEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_LOCK,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.PRE_LOCK)
                })
            .fire(preLockEventData);

        //
        // Lock the model
        //
        model.setLocked(true);
        // Update the model
        model = this.modelPersister.update(model);

        // Create event
        ModelOperationEvent postLockEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.POST_LOCK,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.POST_LOCK)
                })
            .fire(postLockEventData);

        // Set the locked model object content
        serverresp.setContent(model);
        // Add locking message
        serverresp
            .addInfoResponseMessage(
                this.msgtext
                    .getMessageTextSafely(
                        "IRCF0615I",
                        new Object[] {
                            ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale()),
                            model.getName() },
                        getRequest().getLocale()),
                null);

        // Return OK response
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Unlocks the <code>Actor</code> model
     * 
     * @param uriInfo <code>UriInfo</code>
     * @param _id String
     * 
     * @return <code>Response</code>
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/actors/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(
        values = { UserModelType.Administrator, UserModelType.SuperUser })
    public Response unlock(
        // URI information
        @Context
        UriInfo uriInfo,

        // ID
        @PathParam("id")
        String _id)
    {
        // Must have non-empty _id
        if (StringUtil.isEmpty(_id))
        {
            // The _id is empty
            // Throw error
            throw new ServiceRuntimeException(
                Response.Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely(
                    "IRCF0610E",
                    getRequestUser().getLocale()));
        }

        // Create server response
        ServerResponse<Actor> serverresp = createServerResponse(Actor.class);

        // Ask the persister to find the model
        Optional<Actor> optModel = this.modelPersister.find(_id);
        // Check if the model is found or not
        if (!optModel.isPresent())
        {
            // Model is not found
            serverresp.setContent(null);

            // Add error message
            serverresp
                .addErrorResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0606E",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale())
                            }, 
                            getRequestUser().getLocale()),
                    null);

            // HTTP 400
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        // A value is present because the empty case returned above. Unlocking a model that is not
        // locked is refused with 400, and no unlock events are fired.
        Actor model = optModel.get();

        // Check if the model is not locked
        if (!model.isLocked())
        {
            // The current stored model is returned with the error so the client can see its lock
            // state.
            serverresp.setContent(model);

            // Add error message
            serverresp
                .addErrorResponseMessage(
                    this.msgtext
                        .getMessageTextSafely(
                            "IRCF0612E",
                            new Object[] {
                                ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale())
                            }, 
                            getRequestUser().getLocale()),
                    null);

            // HTTP 400
            return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(serverresp)
                .build();
        }

        //
        // Unlocks the model by setting the "isLocked" property to false
        //

        // Create event
        ModelOperationEvent preUnlockEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.PRE_UNLOCK,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.PRE_UNLOCK)
                })
            .fire(preUnlockEventData);

        //
        // Unlock the model
        //
        model.setLocked(false);
        // Update the model
        model = this.modelPersister.update(model);

        // Create event
        ModelOperationEvent postUnlockEventData =
            new ModelOperationEvent(
                uriInfo,
                getRequestUser(),
                ModelOperationEventType.POST_UNLOCK,
                model,
                null);

        // Emit the event
        this.modelOperationEventEmitter
            .select(
                new Annotation[] {
                    // Model category
                    new ModelCategoryLiteral(ModelCategory.Application),
                    // Event
                    new ModelOperationEventLiteral(
                        ModelOperationEventType.POST_UNLOCK)
                })
            .fire(postUnlockEventData);

        // Set the unlocked model object content
        serverresp.setContent(model);
        // Add unlocking message
        serverresp
            .addInfoResponseMessage(
                this.msgtext
                    .getMessageTextSafely(
                        "IRCF0616I",
                        new Object[] {
                            ModelNameUtil.getDisplayLabelOfActor(getRequestUser().getLocale()),
                            model.getName() },
                        getRequest().getLocale()),
                null);

        // Return OK response
        return Response.ok().entity(serverresp).build();
    }
}
