/*
 * Exposes the primitive-type models of the Data category over REST: existence checks, filtered
 * lookup, create, update, delete, lock and unlock. Each endpoint reads or writes through the
 * injected persister. Create, update and delete first fire a per-model validation event, and its
 * observers can stop the request by throwing ModelValidationRuntimeException, which becomes a 400
 * carrying their messages. Lock and unlock skip validation and check the stored locked flag
 * instead. Each change is wrapped in a PRE_ and POST_ operation event, and every event is selected
 * by the Data category plus a type literal, so only observers bound to both qualifiers receive it.
 */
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
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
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
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

/**
 * REST Service class for {@code PrimitiveType} objects
 * 
 */
@Path("/")
@RequestScoped
public class PrimitiveTypeService
    extends AbstractService
{
    /**
     * The model operation event emitter.
     */
    @Inject
    protected Event<ModelOperationEvent>             modelOperationEventEmitter;
    
    
    /**
     * The model validation event emitter.
     */
    @Inject
    protected Event<ModelValidationEvent>            modelValidationEventEmitter;

    
    /**
     * The model persister.
     */
    @Inject
    protected PrimitiveTypePersister                            modelPersister;
    
    
    /**
     * The model query factory.
     */
    @Inject
    protected ModelQueryFactory                      modelQueryFactory;
    

    /**
     * Does a Primitive Type exist?
     * 
     * @param uriInfo
     *            the URI info
     * @param idOrName
     *            the Id or Name of the model
     * @param byname
     *            is the Id or name of the model passed?
     * @return the server response wrapper
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes/{idOrName}/exists")
    @GET
    public Response exists(@Context final UriInfo uriInfo, @PathParam("idOrName") final String idOrName,
            @QueryParam("byName") final boolean byname)
    {
        // A missing byName query parameter binds to false for a primitive boolean, so by default
        // the path value is treated as an id. With byName set, the value is matched against model
        // names instead.
        if (byname) {
            final ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Data);
            query.addSelectorNameEqualTo(idOrName);
            // Only presence matters here, so the query is capped at one row and the list holds
            // zero or one model.
            query.getOptions().limit(1);
            final List<PrimitiveType> models = modelPersister.find(query);
            // An empty list gives false and any match gives true. The answer travels as the
            // response content with status 200 in both cases, so callers must read the content
            // rather than the status.
            final ServerResponse<Boolean> serverresp =
                    createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        }
        
        //
        // this is an id query
        //
        final String _id = idOrName;
        // In id mode the path value goes straight to the persister's id lookup, and the presence
        // of the returned Optional decides the Boolean content.
        final Optional<PrimitiveType> optmodel = modelPersister.find(_id);
        final ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
        return Response.ok().entity(serverresp).build();
    }
    
    /**
     * Does a Primitive Type exist?
     * 
     * @param uriInfo
     *            the URI info
     * @param idOrName
     *            the Id or Name of the model
     * @param byname
     *            is the Id or name of the model passed?
     * @return the server response wrapper
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes/{idOrName}")
    @HEAD
    public Response head(@Context final UriInfo uriInfo, @PathParam("idOrName") final String idOrName,
            @QueryParam("byName") final boolean byname)
    {
        // Runs exactly the same lookup as exists and passes the whole built response to the base
        // service's createHeadResponse. That helper decides how the Boolean content is turned into
        // a body-less HEAD reply.
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }
    
    /**
     * Finds Primitive Type models that match a filter
     * 
     * @param uriInfo
     *            the URI info
     * @param filter
     *            the filter
     * @return the models that match the filter
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes")
    @GET
    @Compress
    public Response find(@Context final UriInfo uriInfo,
            @QueryParam(value = "filter") final String filter)
    {
        //
        // call the PRE_FIND events
        //
        final ModelOperationEvent preFindEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
        // PRE_FIND fires before the filter is parsed and carries neither an input model nor an
        // output list. Observers therefore see only the URI info and the request user.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND))
                .fire(preFindEventData);
        
        // The raw filter string, possibly absent, is turned into a ModelQuery by the factory. Any
        // parsing rules or defaults for a missing filter live there.
        final ModelQuery query = modelQueryFactory.buildQuery(filter);
        final List<PrimitiveType> models = modelPersister.find(query);
        
        //
        // call the POST_FIND event
        //
        final ModelOperationEvent postFindEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null,
                        CastUtil.automaticCast(models));
        // POST_FIND fires after the query with the found models as its output list, cast to the
        // event's generic list type, and before the response is built.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND))
                .fire(postFindEventData);
        
        // The list is returned with status 200 whether it holds matches or is empty.
        final ServerResponse<List<PrimitiveType>> serverresp = createServerResponse(models);
        return Response.ok().entity(serverresp).build();
        
    }
    
    /**
     * Creates a Primitive Type model
     * 
     * @param uriInfo
     *            the URI info
     * @param model
     *            the new model
     * @return the created model
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes")
    @POST
    @PUT
    @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
    public Response create(@Context final UriInfo uriInfo, final PrimitiveType model)
    {
        // The typed response is created before validation so the failure branch can fill it with
        // validator messages and return it without content.
        final ServerResponse<PrimitiveType> serverresp = createServerResponse(PrimitiveType.class);
        
        //
        // call the PRE_VALIDATE event
        //
        final ModelOperationEvent preValidateEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE fires before any validation, so its observers act on the request body
        // exactly as received.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                .fire(preValidateEventData);
        
        //
        // execute VALIDATE_PRE_CREATE event
        // we are creating a single model here so we use POST and operate per model
        //
        try {
            // The validation event is tagged PRE_CREATE, POST and PER_MODEL for this single model.
            // It is selected by the PRIMITIVE_TYPE validation qualifier, so only primitive-type
            // validators receive it.
            final ModelValidationEvent validateEventData =
                    new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST,
                            ModelValidationOperatingType.PER_MODEL, model);
            // Validators report failure by throwing out of fire. Because of that, nothing after
            // this block runs for an invalid model.
            modelValidationEventEmitter
                    .select(new ModelCategoryLiteral(ModelCategory.Data),
                            new ModelValidationEventLiteral(ModelValidationEventType.PRIMITIVE_TYPE))
                    .fire(validateEventData);
        }
        catch (final ModelValidationRuntimeException mve) {
            // The validators' messages are set on the response and a 400 is returned. This happens
            // before PRE_CREATE fires and before the persister is called, so nothing is stored.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
            
        }
        
        //
        // call the PRE_CREATE events
        //
        final ModelOperationEvent preCreateEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
        // PRE_CREATE is reached only after validation passed. It receives the model that is about
        // to be stored.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE))
                .fire(preCreateEventData);
        
        // From here on, the model returned by the persister is used for the events and the
        // response, not the request body.
        final PrimitiveType newmodel = modelPersister.create(model);
        
        //
        // call the POST_CREATE event
        //
        final List<AbstractModel> outputmodels = new ArrayList<>();
        // POST_CREATE receives the stored model twice: as its single model and as a one-element
        // output list.
        outputmodels.add(newmodel);
        final ModelOperationEvent postCreateEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel,
                        outputmodels);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE))
                .fire(postCreateEventData);
        
        serverresp.setContent(newmodel);
        // IRCF0600I is filled with the localized primitive-type label and the new name. The label
        // uses the request user's locale, while the message text uses the HTTP request locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0600I", new Object[] {
                ModelNameUtil.getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()),
                newmodel.getName() }, getRequest().getLocale()), null);
        // A successful create always answers 200 with the stored model as content.
        return Response.ok().entity(serverresp).build();
        
    }
    
    /**
     * Updates an Primitive Type model
     * 
     * @param uriInfo
     *            the URI info
     * @param model
     *            the updated model
     * @return the updated model
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes/{id}")
    @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
    @PUT
    public Response update(@Context final UriInfo uriInfo, final PrimitiveType model)
    {
        // The typed response is built first so a validation failure can return it with messages
        // only.
        final ServerResponse<PrimitiveType> serverresp = createServerResponse(PrimitiveType.class);
        
        //
        // call the PRE_VALIDATE event
        //
        final ModelOperationEvent preValidateEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE fires with the unvalidated body, as in create.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                .fire(preValidateEventData);
        
        //
        // execute VALIDATE_PRE_UPDATE event
        // we are updating a single model here so we use PUT and operate per model
        //
        try {
            // The model, including its id, comes entirely from the request body. It is validated
            // as PRE_UPDATE with PUT, per model, and only primitive-type validators receive it.
            final ModelValidationEvent validateEventData =
                    new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT,
                            ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter
                    .select(new ModelCategoryLiteral(ModelCategory.Data),
                            new ModelValidationEventLiteral(ModelValidationEventType.PRIMITIVE_TYPE))
                    .fire(validateEventData);
        }
        catch (final ModelValidationRuntimeException mve) {
            // A validation failure answers 400 with the validators' messages. PRE_UPDATE and the
            // persister are skipped.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
            
        }
        
        //
        // call the PRE_UPDATE event
        //
        final ModelOperationEvent preUpdateEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
        // PRE_UPDATE fires only for a model that passed validation.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE))
                .fire(preUpdateEventData);
        
        // The persister's returned model, rather than the request body, is what POST_UPDATE and
        // the response carry.
        final PrimitiveType updatedmodel = modelPersister.update(model);
        
        //
        // call the POST_UPDATE event
        //
        final List<AbstractModel> outputmodels = new ArrayList<>();
        // As in create, the updated model is passed both as the single model and as a one-element
        // output list.
        outputmodels.add(updatedmodel);
        final ModelOperationEvent postUpdateEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel,
                        outputmodels);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE))
                .fire(postUpdateEventData);
        
        serverresp.setContent(updatedmodel);
        // IRCF0602I mixes two locales: the user's locale for the type label and the request locale
        // for the text.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0602I", new Object[] {
                ModelNameUtil.getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()),
                updatedmodel.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
        
    }
    
    /**
     * Deletes an Primitive Type model. The etag, which is really the MVCC revision, must match
     * 
     * @param uriInfo
     *            the URI info
     * @param _id
     *            the id of the model
     * @param _rev
     *            the etag (i.e MVCC revision)
     * @return true if successful
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes/{id}")
    @DELETE
    @RejectEitherUserModelTypePermission(values = { UserModelType.Viewer })
    public Response delete(@Context final UriInfo uriInfo, @PathParam("id") final String _id,
            @QueryParam("rev") final String _rev)
    {
        
        // Both the id and the revision are required. If either is empty, a ServiceRuntimeException
        // carrying 400 and IRCF0608E is thrown instead of building a ServerResponse.
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E",
                    getRequestUser().getLocale()));
            
        }
        
        final ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
        
        // The stored model is loaded first so validators and events work on persisted data. An
        // unknown id answers 400 with content false and IRCF0606E.
        final Optional<PrimitiveType> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil
                    .getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()) }, getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
            
        }
        // The model taken here is the one that is validated, passed to every event and handed to
        // the persister for deletion.
        final PrimitiveType model = optModel.get();
        
        //
        // execute VALIDATE_PRE_DELETE event
        //
        try {
            // Delete fires no PRE_VALIDATE event. The stored model is validated directly as
            // PRE_DELETE with DELETE, per model.
            final ModelValidationEvent validateEventData =
                    new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE,
                            ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter
                    .select(new ModelCategoryLiteral(ModelCategory.Data),
                            new ModelValidationEventLiteral(ModelValidationEventType.PRIMITIVE_TYPE))
                    .fire(validateEventData);
        }
        catch (final ModelValidationRuntimeException mve) {
            // A validation failure answers 400 with the validators' messages, and the record is
            // left untouched.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
            
        }
        
        //
        // call the PRE_DELETE event
        //
        final ModelOperationEvent preDeleteEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
        // PRE_DELETE fires after validation and before the persister call.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE))
                .fire(preDeleteEventData);
        // The persister reports success as a boolean rather than throwing, so a false result skips
        // POST_DELETE and falls through to the 500 response below; only a true result reaches the
        // 200 return.
        // The supplied revision is applied so the persister deletes only the revision the caller saw.
        model.set_rev(_rev);
        final boolean result = modelPersister.delete(model);
        if (result) {
            // The deleted flag is set on the in-memory model only after the persister reported
            // success, so the model passed to POST_DELETE reports itself as deleted.
            model.set_deleted(true);
            
            //
            // call the POST_DELETE event
            //
            final ModelOperationEvent postDeleteEventData =
                    new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
            modelOperationEventEmitter
                    .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE))
                    .fire(postDeleteEventData);
        }
        // The content is the persister's boolean in both outcomes, so callers get false together
        // with a 500 on failure.
        serverresp.setContent(result);
        if (result) {
            // IRCF0604I is formatted entirely in the request user's locale, unlike the create and
            // update messages, which use the HTTP request locale for the text.
            serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", new Object[] {
                    ModelNameUtil.getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()),
                    model.getName() }, getRequestUser().getLocale()), null);
            return Response.ok().entity(serverresp).build();
        }
        else {
            // On failure only IRCF0605E is added. Control then leaves the else branch and reaches
            // the 500 return.
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", new Object[] {
                    ModelNameUtil.getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()),
                    model.getName() }, getRequestUser().getLocale()), null);
        }
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
        
    }
    
    /**
     * Locks an Primitive Type model.
     * The locked indicator is set. This method should not be used to locked deleted models.
     * 
     * @param uriInfo
     *            the URI info
     * @param _id
     *            the id of the model to locked
     * @return the model with updated locked indicator and MVCC revision
     */
    @Produces(value = MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(values = { UserModelType.Administrator,
            UserModelType.SuperUser })
    public Response lock(@Context final UriInfo uriInfo,
            @PathParam(value = "id") final String _id)
    {
        // An empty id throws a 400 ServiceRuntimeException with IRCF0610E before any lookup.
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E",
                    getRequestUser().getLocale()));
            
        }
        
        final ServerResponse<PrimitiveType> serverresp = createServerResponse(PrimitiveType.class);
        // An unknown id answers 400 with null content and IRCF0606E.
        final Optional<PrimitiveType> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil
                    .getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()) }, getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
            
        }
        PrimitiveType model = optModel.get();
        
        // A model that is already locked is refused with 400, the current model as content and
        // IRCF0611E. No events fire and nothing is written.
        if (model.isLocked()) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E", new Object[] { ModelNameUtil
                    .getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()) }, getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        //
        // call the PRE_LOCK event
        //
        final ModelOperationEvent preLockEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
        // PRE_LOCK fires before the flag changes, so observers still see the unlocked model. No
        // validation event runs for lock.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK))
                .fire(preLockEventData);
        
        // The flag is set on the loaded model and written through the ordinary update call. The
        // returned model replaces the local one, so POST_LOCK and the response carry what the
        // persister returned.
        model.setLocked(true);
        model = modelPersister.update(model);
        
        //
        // call the POST_LOCK event
        //
        final ModelOperationEvent postLockEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK))
                .fire(postLockEventData);
        
        serverresp.setContent(model);
        // IRCF0615I names the type label in the user's locale and the model name, with the text in
        // the request locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0615I", new Object[] {
                ModelNameUtil.getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()),
                model.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
        
    }
    
    /**
     * Unlocks an Primitive Type model.
     * The locked indicator is unset. This method should not be used to locked deleted models.
     * 
     * @param uriInfo
     *            the URI info
     * @param _id
     *            the id of the model to unlock
     * @return the model with updated locked indicator and MVCC revision
     */
    @Produces(value = MediaType.APPLICATION_JSON)
    @Path(value = "/datamodel/primitivetypes/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(values = { UserModelType.Administrator,
            UserModelType.SuperUser })
    public Response unlock(@Context final UriInfo uriInfo,
            @PathParam(value = "id") final String _id)
    {
        // Same id precondition as lock: an empty id throws a 400 ServiceRuntimeException with
        // IRCF0610E.
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E",
                    getRequestUser().getLocale()));
            
        }
        
        final ServerResponse<PrimitiveType> serverresp = createServerResponse(PrimitiveType.class);
        final Optional<PrimitiveType> optModel = modelPersister.find(_id);
        // An unknown id answers 400 with null content and IRCF0606E.
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil
                    .getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()) }, getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
            
        }
        PrimitiveType model = optModel.get();
        // This mirrors lock. Unlocking a model that is not locked is refused with 400, the model
        // as content and IRCF0612E, before any event fires.
        if (!model.isLocked()) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E", new Object[] { ModelNameUtil
                    .getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()) }, getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        //
        // call the PRE_UNLOCK event
        //
        final ModelOperationEvent preUnlockEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
        // PRE_UNLOCK fires while the stored model is still locked.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK))
                .fire(preUnlockEventData);
        
        // The flag is cleared and persisted through update. The returned model replaces the local
        // one for POST_UNLOCK and the response.
        model.setLocked(false);
        model = modelPersister.update(model);
        
        //
        // call the POST_UNLOCK event
        //
        final ModelOperationEvent postUnlockEventData =
                new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK))
                .fire(postUnlockEventData);
        
        serverresp.setContent(model);
        // IRCF0616I reports the unlock using the same two-locale pattern as lock.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0616I", new Object[] {
                ModelNameUtil.getDisplayLabelOfPrimitiveType(getRequestUser().getLocale()),
                model.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
        
    }
}
