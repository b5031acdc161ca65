/*
 * Exposes REST endpoints that check for, list, create, update, delete, lock and unlock Component
 * models. Every write follows the same order: build an empty ServerResponse, fire operation events
 * and a validation event, call ComponentPersister, fire a post event, then attach the result and a
 * localized message. Observers of the validation event can veto a create, update or delete by
 * throwing ModelValidationRuntimeException, which becomes a 400 response carrying their messages.
 * Operation events are selected by ModelCategory.Application plus an event-type qualifier, so an
 * observer can listen to a single stage such as PRE_CREATE. Lock and unlock change only the locked
 * flag and skip the validation event.
 */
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
import com.ibm.integratedrepository.webapp.model.application.Component;
import com.ibm.integratedrepository.webapp.model.application.ComponentPersister;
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
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * JAX-RS service layer for the {@link Component} model.
 *
 */
@Path("/")
@RequestScoped
public class ComponentService extends AbstractService {
    
    /**
     * Emits ModelOperationEvent for each stage of a request (pre/post find, validate, create,
     * update, delete, lock, unlock). Each fire narrows delivery with select() to the Application
     * category and the matching ModelOperationEventType, so only observers with those qualifiers
     * receive it.
     */
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;
    
    /**
     * Emits ModelValidationEvent before create, update and delete, qualified as COMPONENT
     * validation. A ModelValidationRuntimeException thrown by an observer reaches the caller of
     * fire(), because CDI delivers these events synchronously, and the methods below turn it into
     * a 400 response.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;
    
    /**
     * Performs all storage work: a list lookup by query, an Optional lookup by id, and create,
     * update and a delete that reports success as a boolean.
     */
    @Inject
    protected ComponentPersister modelPersister;
    
    /**
     * Turns the raw "filter" query-string value into the ModelQuery that find() passes to the
     * persister.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;
    
    /**
     * Check whether the model with the passed-in ID/name exists. Returns true if the specified
     * model exists, and false otherwise.
     * 
     * @param byname if true, then idOrName is a name. If false, then idOrName is an id.
     */
    @Produces("application/json")
    @Path("/applicationmodel/components/{idOrName}/exists")
    @GET
    public Response exists(@Context UriInfo uriInfo,
            @PathParam("idOrName") String idOrName, 
            @QueryParam("byName") boolean byname) {
        // When the byName query parameter is missing, JAX-RS binds the primitive boolean as false,
        // so idOrName is treated as an id by default.
        if (byname) {
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
            query.addSelectorNameEqualTo(idOrName);
            // Only emptiness matters, so one hit is enough. For example, name "X" returns a list
            // of size 0 or 1, which gives false or true.
            query.getOptions().limit(1);
            List<Component> models = modelPersister.find(query);
            // Both branches answer 200 with a Boolean body, even when nothing is found. head()
            // depends on reading that Boolean to pick its status.
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        } else {
            // Lookup by id returns an Optional, and its presence is the answer.
            String _id = idOrName;
            Optional<Component> optmodel = modelPersister.find(_id);
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
            return Response.ok().entity(serverresp).build();
        }
    }
    
    /**
     * Check whether the model with the passed-in ID/name exists. Same response as exists().
     * 
     * @param byname if true, then idOrName is a name. If false, then idOrName is an id.
     */
    @Produces("application/json")
    @Path("/applicationmodel/components/{idOrName}")
    @HEAD
    public Response head(@Context UriInfo uriInfo,
            @PathParam("idOrName") String idOrName, 
            @QueryParam("byName") boolean byname) {
        // HEAD reuses exists(), but answers 404 when the model is missing. HTTP itself drops the
        // body of a HEAD response.
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }
    
    /**
     * Find the models matching the passed-in filter.
     */
    @Produces("application/json")
    @Path("/applicationmodel/components")
    @GET
    @Compress

    public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {
        // Fire the pre-find event if anyone cares
        ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_FIND, null, null);
        // Fired before the query is built, with no model and no output list, so observers see only
        // the request URI and the requesting user.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND))
                .fire(preFindEventData);

        // Do the query
        ModelQuery query = modelQueryFactory.buildQuery(filter);
        // The list goes straight into the response with no extra filtering here. Any trimming must
        // come from the query or from a POST_FIND observer changing the list it receives.
        List<Component> models = modelPersister.find(query);

        // Fire the post-find event if anyone cares
        ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
        // Observers get the same list that is later put into the response, passed through
        // CastUtil.automaticCast to fit the event's output type. Changes they make to that list
        // are therefore visible to the client.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND))
                .fire(postFindEventData);

        // Set up response
        ServerResponse<List<Component>> serverresp = createServerResponse(models);
        return Response.ok().entity(serverresp).build();
    }
    
    /**
     * Create the specified model.
     */
    @Consumes("application/json")
    @Produces("application/json")
    @Path("/applicationmodel/components")
    @POST @PUT
    @RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
    public Response create(@Context UriInfo uriInfo, Component model) {
        // Set up the response
        ServerResponse<Component> serverresp = createServerResponse(Component.class);

        // Fire the pre-validate event
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE fires before validation, so observers can adjust the incoming model before
        // the validators inspect it.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                .fire(preValidateEventData);
        
        // Fire the pre-create validation event
        try {
            // The validation event is tagged PRE_CREATE, POST and PER_MODEL so validators can
            // apply create-specific rules to this single model. update and delete send their own
            // combinations.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(),
                    ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.COMPONENT))
                .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve) {
            // The response was built empty at the start so that the validators' error messages can
            // be attached here. No persistence or later events happen on this path.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        // Fire the pre-create event
        ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_CREATE, model, null);
        // PRE_CREATE fires only after validation has passed, so its observers can assume the model
        // was accepted.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE))
                .fire(preCreateEventData);
        
        // Do the persistence work
        Component newmodel = modelPersister.create(model);

        // Fire the post-create event
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        // The post-create event carries the stored model twice: as the subject and as a
        // one-element output list.
        outputmodels.add(newmodel);
        ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE))
                .fire(postCreateEventData);

        // Set up response
        serverresp.setContent(newmodel);
        // The response content is the model the persister returned, not the request body. The
        // message combines the component display label, localized with the request user's locale,
        // and the new name, and is formatted with the HTTP request's locale.
        serverresp.addInfoResponseMessage(
            msgtext.getMessageTextSafely("IRCF0600I", new Object[]{
                    ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale()), newmodel.getName()
            }, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Update the specified model.
     */
    @Consumes("application/json")
    @Produces("application/json")
    @Path("/applicationmodel/components/{id}")
    @RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
    @PUT
    public Response update(@Context UriInfo uriInfo, Component model) {
        // Set up the response
        ServerResponse<Component> serverresp = createServerResponse(Component.class);
        
        // Fire the pre-validate event
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_VALIDATE, model, null);
        // Same stage order as create(): PRE_VALIDATE, then validation, then PRE_UPDATE,
        // persistence and POST_UPDATE.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                .fire(preValidateEventData);
        
        // Fire the pre-update validation event
        try {
            // Tagged PRE_UPDATE and PUT, so validators can tell an update apart from a create of
            // the same model.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(),
                    ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.COMPONENT))
                .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        // Fire the pre-update event
        ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_UPDATE, model, null);
        // Runs only when no validator threw; a rejected update returns 400 before this point and
        // before the persister is touched.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE))
                .fire(preUpdateEventData);
        
        // Do the persistence work
        Component updatedmodel = modelPersister.update(model);
        
        // Fire the post-update event
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add(updatedmodel);
        ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
        // Observers receive the model returned by update(), which may differ from the request
        // body, both as the subject and as a single-element list.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE))
                .fire(postUpdateEventData);
        
        // Set up the response
        serverresp.setContent(updatedmodel);
        // Confirmation message IRCF0602I, built from the component label and the updated model's
        // name.
        serverresp.addInfoResponseMessage(
            msgtext.getMessageTextSafely("IRCF0602I", new Object[]{ 
                    ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale()), updatedmodel.getName()
            }, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Delete the specified model. The "rev" query parameter must be present and names
     * the revision to delete.
     */
    @Produces("application/json")
    @Path("/applicationmodel/components/{id}")
    @DELETE
    @RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
    public Response delete(@Context UriInfo uriInfo,
            @PathParam("id") String _id, @QueryParam("rev") String _rev) {
        // Validation: Check the passed in params
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
            // The request is rejected by throwing before any lookup or event. The exception
            // carries the 400 status and a message in the user's locale, and the 400 response is
            // presumably produced by a mapper elsewhere.
            throw new ServiceRuntimeException(
                Response.Status.BAD_REQUEST, 
                msgtext.getMessageTextSafely("IRCF0608E", this.getRequestUser().getLocale()));
        }
        
        // Set up the response
        ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
        
        // Validation: Try to retrieve the model of interest. If we can't retrieve it, complain.
        Optional<Component> optModel = modelPersister.find(_id);
        // A missing model gives 400 with content false instead of 404. No validation or delete
        // events fire for an id that does not exist.
        if (!optModel.isPresent()) {
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0606E", 
                    new Object[]{
                        ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale())
                    }, this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        // From here on the stored model is used, not a request body. Validators and observers
        // therefore see the full persisted state of the component being deleted.
        Component model = optModel.get();
        
        // Fire the pre-delete validation event
        try {
            // Validators get the loaded model tagged PRE_DELETE and DELETE, so they can block
            // removal, for example based on the stored fields.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(),
                    ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.COMPONENT))
                .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        // Fire the pre-delete event
        ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_DELETE, model, null);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE))
                .fire(preDeleteEventData);
        
        // Do the persistence work
        model.set_rev(_rev);
        // The revision from the query string was written onto the loaded model just before this
        // call, so the persister deletes the revision the caller named rather than whatever
        // revision was loaded.
        boolean result = modelPersister.delete(model);
        
        // Fire the post-delete event
        if (result) {
            // The deleted flag is set only in memory, so POST_DELETE observers can see the model
            // is gone. On failure no post-delete event fires at all.
            model.set_deleted(true);
            ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                    ModelOperationEventType.POST_DELETE, model, null);
            modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE))
                .fire(postDeleteEventData);
        }

        // Set up the response
        serverresp.setContent(result);
        // The Boolean content mirrors the persister result: true gives 200 with IRCF0604I, false
        // gives 500 with IRCF0605E.
        if (result) {
            serverresp.addInfoResponseMessage(
                msgtext.getMessageTextSafely("IRCF0604I", new Object[]{ 
                        ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale()), model.getName()
                }, this.getRequestUser().getLocale()), null);
            return Response.ok().entity(serverresp).build();
        } else {
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0605E", new Object[]{ 
                        ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale()), model.getName()
                }, this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
        }
    }

    /**
     * Lock the specified model.
     */
    @Produces("application/json")
    @Path("/applicationmodel/components/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(values={UserModelType.Administrator,UserModelType.SuperUser})
    public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
        // Validation: Check the passed in params
        if (StringUtil.isEmpty(_id)) {
            // Lock and unlock share message IRCF0610E for a missing id.
            throw new ServiceRuntimeException(
                Response.Status.BAD_REQUEST, 
                msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale()));
        }
        
        // Set up the response
        ServerResponse<Component> serverresp = createServerResponse(Component.class);

        // Validation: Try to retrieve the model of interest. If we can't retrieve it, complain.
        Optional<Component> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0606E", 
                    new Object[]{
                        ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale())
                    }, this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        // Only Administrator or SuperUser reach this point, because of the permission annotation;
        // the checks below are about model state, not the caller.
        Component model = optModel.get();
        
        // Validation: If the model is already locked, complain
        if (model.isLocked()) {
            // Locking a model that is already locked is a 400 that echoes the current model, so
            // the client can see its state. No events fire and nothing is written.
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0611E", new Object[]{
                    ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale())
                }, this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        // Fire the pre-lock event
        ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_LOCK, model, null);
        // There is no validation event for lock. PRE_LOCK is the only point where observers see
        // the model before the flag changes.
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK))
                .fire(preLockEventData);
        
        // Do the persistence work
        model.setLocked(true);
        // The flag is saved through a normal update, and the variable is replaced with the
        // persister's result so the later event and the response use the stored version.
        model = modelPersister.update(model);
        
        // Fire the post-lock event
        ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_LOCK, model, null);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK))
                .fire(postLockEventData);
        
        // The response returns the model as updated, with locked set to true, plus confirmation
        // IRCF0615I.
        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(
            msgtext.getMessageTextSafely("IRCF0615I", new Object[]{ 
                    ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale()), model.getName()
            }, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }
    
    /**
     * Unlock the specified model.
     */
    @Produces("application/json")
    @Path("/applicationmodel/components/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(values={UserModelType.Administrator,UserModelType.SuperUser})
    public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
        // Validation: Check the passed in params
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(
                Response.Status.BAD_REQUEST, 
                msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale()));
        }

        // Set up the response
        ServerResponse<Component> serverresp = createServerResponse(Component.class);
        
        // Validation: Try to retrieve the model of interest. If we can't retrieve it, complain.
        Optional<Component> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0606E", 
                    new Object[]{
                        ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale())
                    }, this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        // Mirrors lock(): same lookup, same not-found response, and the opposite state check.
        Component model = optModel.get();
        
        // Validation: If the model is already unlocked, complain
        if (!model.isLocked()) {
            // Unlocking a model that is not locked is a 400 with the current model as content, and
            // nothing is persisted.
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(
                msgtext.getMessageTextSafely("IRCF0612E", new Object[]{
                    ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale())
                }, this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        // Fire the pre-unlock event
        ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.PRE_UNLOCK, model, null);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK))
                .fire(preUnlockEventData);
        
        // Do the persistence work
        model.setLocked(false);
        // The flag is cleared and saved through update(), and the returned model replaces the
        // local one for POST_UNLOCK and the response.
        model = modelPersister.update(model);
        
        // Fire the post-unlock event
        ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_UNLOCK, model, null);
        modelOperationEventEmitter
                .select(new ModelCategoryLiteral(ModelCategory.Application), 
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK))
                .fire(postUnlockEventData);
        
        // The response returns the now-unlocked model with confirmation IRCF0616I, formatted in
        // the request's locale.
        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(
            msgtext.getMessageTextSafely("IRCF0616I", new Object[]{ 
                    ModelNameUtil.getDisplayLabelOfComponent(this.getRequestUser().getLocale()), model.getName()
            }, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }
    
}
