/*
 * A request-scoped JAX-RS resource that serves global notification config objects over REST: it
 * lists them by filter, checks whether one exists by id or name, answers HEAD, updates one after
 * validation, and locks or unlocks one. Every data-changing call sits between CDI events fired
 * under the Config category qualifier, a PRE event before the persister call and a POST event
 * after it, so observers can act on each step. Validation observers report failure by throwing
 * ModelValidationRuntimeException, which update turns into a 400 reply. Lock and unlock follow the
 * same steps: find, check state, flip the flag, update, then reply.
 */
package com.ibm.integratedrepository.webapp.service.model.config;

import com.ibm.integratedrepository.webapp.annotation.Compress;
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
import com.ibm.integratedrepository.webapp.model.config.GlobalNotification;
import com.ibm.integratedrepository.webapp.model.config.GlobalNotificationPersister;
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
 * GlobalNotification
 * Resource class for HTTP requests to find, check, update, lock and unlock GlobalNotification model objects.
 */
@Path("/")
@RequestScoped
public class GlobalNotificationService extends AbstractService {

    /**
     * Emitter for operation lifecycle events; each fire first selects the Config category and the
     * specific event type qualifiers, so only observers bound to that pair receive it.
     */
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;

    /**
     * Emitter for validation events; an observer signals invalid input by throwing
     * ModelValidationRuntimeException, which propagates out of fire() and is caught in update.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;

    /**
     * Turns the raw filter query parameter into the ModelQuery handed to the persister in find.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;
    
    /**
     * Store access for GlobalNotification objects: find by query returns a list, find by id
     * returns an Optional, and update returns the stored object.
     */
    @Inject
    protected GlobalNotificationPersister modelPersister;
    
    /**
     * Injected fields are filled by the container after construction, so they cannot be used here.
     */
    public GlobalNotificationService() {
        super();
    }
    
    /**
     * GET list endpoint; it fires no validation and needs no permission annotation, and it returns
     * 200 even when the filter matches nothing.
     */
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/configmodel/globalnotifications")
    @GET
    @Compress
    public Response find(@Context UriInfo uriInfo,
        @QueryParam("filter") String filter) {
        
        // PRE_FIND event
        final ModelOperationEvent preFindEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
        // PRE_FIND fires before the filter is parsed, so it carries neither a model nor results.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);

        // POST_FIND event
        final ModelQuery query = modelQueryFactory.buildQuery(filter);
        // The query built from the filter decides which objects are returned.
        final List<GlobalNotification> models = modelPersister.find(query);
        // POST_FIND carries the found list; CastUtil.automaticCast is needed because a
        // List<GlobalNotification> is not assignable to List<AbstractModel> under Java generics.
        final ModelOperationEvent postFindEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null,
                CastUtil.<List<AbstractModel>>automaticCast(models));
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);


        // The found list is wrapped as the response content once POST_FIND observers have run.
        final ServerResponse<List<GlobalNotification>> serverresp = createServerResponse(models);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Checks whether a GlobalNotification model object matching the given idOrName exists in the store.
     * If byname is true, then reference specific name of the model object.
     * Else reference specific id of the model object.
     * 
     * HTTP Method "GET" service.
     *     "/configmodel/globalnotifications"/{idOrName}/exists
     * 
     * @param idOrName Given model id or name.
     *        If byname is true, then given idOrName is model name.
     *        Else, given idOrName is model id.
     * @param byname If true, then use name to reference model object.
     *               Else, use id to reference model object.
     * @return Response whose content is true if the model object exists, else false.
     */
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/configmodel/globalnotifications/{idOrName}/exists")
    @GET
    public Response exists(@Context UriInfo uriInfo,
          @PathParam("idOrName") String idOrName,
          @QueryParam("byName") boolean byname) {
        
        // A missing byName query parameter binds to false for this primitive boolean, so lookup by
        // id is the default.
        if (byname == true) {          
            // Find items by name.
            final ModelQuery query = ModelQuery.newInstance();
            // The name lookup is restricted to the Config category and an exact name, and limit(1)
            // stops after one hit because only existence matters; for example ?byName=true on
            // "maintenance" yields true as soon as one object named maintenance is found.
            query.addSelectorModelCategoryEqualTo(ModelCategory.Config);
            query.addSelectorNameEqualTo(idOrName);
            query.getOptions().limit(1);

            // No find events are fired on this path or on the id path below.
            List<GlobalNotification> models = modelPersister.find(query);
            
            // A missing object is not an error here: the reply is always 200 with content true or
            // false.
            final ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        }
        
        // Else, find item by id.
        final String _id = idOrName;
        // The id path passes idOrName straight to find-by-id, with none of the empty-id check that
        // lock and unlock make.
        Optional<GlobalNotification> optmodel = modelPersister.find(_id);
          
        // Same 200 reply shape as the name path, keyed on whether the Optional holds a value.
        final ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
        return Response.ok().entity(serverresp).build();
    }

    /**
     * HTTP Method "HEAD" service.
     *     "/configmodel/globalnotifications"/{idOrName}
     * 
     * Delegates to the exists check.
     * 
     * @param idOrName Given model id or name.
     *        If byname is true, then given idOrName is model name.
     *        Else, given idOrName is model id.
     * @param byname If true, then use name to reference model object.
     *               Else, use id to reference model object.
     * @return Response whose content is true if the model object exists, else false.
     */
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/configmodel/globalnotifications/{idOrName}")
    @HEAD
    public Response head(@Context UriInfo uriInfo,
        @PathParam("idOrName") String idOrName,
        @QueryParam("byName") boolean byname) {
        // Runs the full exists lookup, including its byName choice, and hands its Response to the
        // base class helper to form the HEAD reply.
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }
    
    /**
     * Update instance of GlobalNotification model object, given prior fetched object.
     * HTTP Method "PUT" service.
     *     "/configmodel/globalnotifications"/{id} with input object of GlobalNotification.
     * 
     * @param model Corresponds to the original object, with field changed by GUI as desired.
     * @return Response with the updated model object.
     */
    @Consumes({ MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/configmodel/globalnotifications/{id}")
    @RequireEitherUserModelTypePermission(values = { UserModelType.SuperUser, UserModelType.Administrator })
    @PUT
    public Response update(@Context UriInfo uriInfo,
        GlobalNotification model) {
    
        // The response is created before validation so that the failure path can attach validation
        // messages to it.
        final ServerResponse<GlobalNotification> serverresp = createServerResponse(GlobalNotification.class);

        // PRE_VALIDATE event
        final ModelOperationEvent preValidateEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE fires with the incoming model and no results, before any validator runs.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

        // Validate model prior to updating
        try {
            // The validation event is tagged as a PER_MODEL check for a PUT in the PRE_UPDATE
            // phase, and the GLOBAL_NOTIFICATION qualifier limits delivery to validators for this
            // model type.
            final ModelValidationEvent validateEventData =
                new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT,
                    ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
                new ModelValidationEventLiteral(ModelValidationEventType.GLOBAL_NOTIFICATION)).fire(validateEventData);

        } catch (ModelValidationRuntimeException mve) {
            // On failure the validator's messages go back with 400 and no content; PRE_UPDATE, the
            // persister update and POST_UPDATE are skipped, so nothing is stored.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }

        // PRE_UPDATE event
        final ModelOperationEvent preUpdateEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
        // PRE_UPDATE fires only once validation has passed, just before the write.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);


        // The {id} path segment is not read here; the persister receives only the model from the
        // request body.
        GlobalNotification updatedmodel = modelPersister.update(model);

        // POST_UPDATE gets the stored model both as its subject and as the single entry of its
        // result list.
        final List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add(updatedmodel);

        // POST_UPDATE event
        final ModelOperationEvent postUpdateEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE,
                updatedmodel, outputmodels);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);


        // Final response.
        serverresp.setContent(updatedmodel);
        // The label is localized with the request user's locale, while the message text uses the
        // HTTP request's locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0617I",
            new Object[] {
                ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale()),
                updatedmodel.getName()},
            getRequest().getLocale()),
            null);
        // 200 carries the updated model and an info message naming it.
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Lock global notification.
     * 
     * HTTP Method "PUT" service.
     *     "/configmodel/globalnotifications"/{id}/lock
     * 
     * @param _id URI String of global notification id.
     * @return ServerResponse with modified global notification.
    */
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/configmodel/globalnotifications/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(values = { UserModelType.Administrator, UserModelType.SuperUser })
    public Response lock(@Context UriInfo uriInfo,
        @PathParam("id") String _id) {
        
        // An empty id is rejected before any lookup by throwing, while the not-found and
        // already-locked cases below return a 400 body instead.
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
        }
        
        final ServerResponse<GlobalNotification> serverresp = createServerResponse(GlobalNotification.class);
        
        // The object is looked up by id so its current lock state can be checked.
        final Optional<GlobalNotification> optModel = modelPersister.find(_id);
        // An unknown id yields 400 with null content and an error message; no events fire.
        if (!(optModel.isPresent())) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0606E",
                    new Object[] {ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale())},
                    getRequestUser().getLocale()),
                null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();            
        }
        // Safe to unwrap because the empty case returned above.
        GlobalNotification model = optModel.get();
        
        // Locking an object that is already locked is rejected with 400, returning the current
        // model; no events fire and nothing is written, so a repeated lock is an error rather than
        // a no-op.
        if (model.isLocked()) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0611E",
                    new Object[] {ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale())},
                    getRequestUser().getLocale()),
                null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();            
        }
        
        // PRE_LOCK event
        final ModelOperationEvent preLockEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
        // PRE_LOCK fires only after both checks pass, while the model still shows locked as false.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);
        
        // The flag is set on the found instance and then persisted; model is reassigned to what
        // update returns, so POST_LOCK and the reply carry the stored version. For example,
        // locked=false passes the check, becomes true, is stored, and the reply is 200 with
        // locked=true.
        model.setLocked(true);
        model = modelPersister.update(model);
        
        // POST_LOCK event
        final ModelOperationEvent postLockEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
        // POST_LOCK carries the stored model and no result list.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);
        
        // Final response.
        serverresp.setContent(model);
        // The info message names the locked object by its display label and name.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0619I",
            new Object[] {
                ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale()),
                model.getName()},
            getRequest().getLocale()),
            null);
        // Success is 200 with the locked model as content.
        return Response.ok().entity(serverresp).build();        
    }

    /**
     * Unlock global notification.
     * 
     * HTTP Method "DELETE" service.
     *     "/configmodel/globalnotifications"/{id}/lock
     * 
     * @param _id URI String of global notification id.
     * @return ServerResponse with modified global notification.
    */
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/configmodel/globalnotifications/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(values = { UserModelType.Administrator, UserModelType.SuperUser })
    public Response unlock(@Context UriInfo uriInfo,
        @PathParam("id") String _id) {
        
        // As in lock, an empty id throws before any lookup rather than returning a body.
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
        }
        
        final ServerResponse<GlobalNotification> serverresp = createServerResponse(GlobalNotification.class);
        
        // Lookup by id, the same as in lock.
        final Optional<GlobalNotification> optModel = modelPersister.find(_id);
        // An unknown id yields 400 with null content and no events.
        if (!(optModel.isPresent())) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0606E",
                    new Object[] {ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale())},
                    getRequestUser().getLocale()),
                null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();            
        }
        // Safe to unwrap because the empty case returned above.
        GlobalNotification model = optModel.get();
        
        // Mirror of the lock check: unlocking an object that is not locked is rejected with 400
        // and the current model, and nothing is written.
        if (!(model.isLocked())) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0612E",
                    new Object[] {ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale())},
                    getRequestUser().getLocale()),
                null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();            
        }
        
        // PRE_UNLOCK event
        final ModelOperationEvent preUnlockEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
        // PRE_UNLOCK fires while the model is still locked, after both checks pass.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);
        
        // The flag is cleared and persisted; model is reassigned to the stored result so that
        // POST_UNLOCK and the reply show locked=false.
        model.setLocked(false);
        model = modelPersister.update(model);
        
        // POST_UNLOCK event
        final ModelOperationEvent postUnlockEventData =
            new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
        // POST_UNLOCK carries the stored, now unlocked model.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config),
            new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);
        
        // Final response.
        serverresp.setContent(model);
        // The info message names the unlocked object by its display label and name.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0620I",
            new Object[] {
                ModelNameUtil.getDisplayLabelOfGlobalNotification(getRequestUser().getLocale()),
                model.getName()},
            getRequest().getLocale()),
            null);
        // Success is 200 with the unlocked model as content.
        return Response.ok().entity(serverresp).build();  
    }
}
