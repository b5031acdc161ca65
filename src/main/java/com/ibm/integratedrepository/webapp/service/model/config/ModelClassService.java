/*
 * Exposes REST endpoints for config-category model classes: existence checks by id or name,
 * filtered listing, create, update, delete, lock and unlock. Each endpoint that changes data fires
 * events in a fixed order around the persister call: an optional PRE_VALIDATE operation event, a
 * validation event whose observers reject a model by throwing ModelValidationRuntimeException, a
 * PRE_ operation event, the persister call, then a POST_ operation event. Every event is selected
 * with the Config category qualifier plus an event-type qualifier, so only observers registered
 * for that pair receive it. Results go back wrapped in a ServerResponse, with a localized info or
 * error message.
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
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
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
 * One instance serves one HTTP request because of RequestScoped; createServerResponse,
 * getRequestUser, getRequest, createHeadResponse and msgtext are not declared here and come from
 * AbstractService.
 */
@Path("/")
@RequestScoped
public class ModelClassService extends AbstractService
{
    /**
     * Carries lifecycle notifications (PRE_/POST_ find, validate, create, update, delete, lock,
     * unlock); each fire is narrowed with select so observers qualified for other categories or
     * event types are skipped.
     */
    protected @Inject Event<ModelOperationEvent> modelOperationEventEmitter;
    /**
     * Validation observers report a rejected model by throwing ModelValidationRuntimeException,
     * which create, update and delete catch and turn into a 400 response carrying the validation
     * messages.
     */
    protected @Inject Event<ModelValidationEvent> modelValidationEventEmitter;
    /**
     * Storage for model classes: find(id) yields an Optional, find(query) yields a list, create
     * and update return the stored model, and delete reports success as a boolean.
     */
    protected @Inject ModelClassPersister modelPersister;
    /**
     * Turns the raw filter query parameter from find into a ModelQuery; the parsing rules live in
     * the factory.
     */
    protected @Inject ModelQueryFactory modelQueryFactory;

    /**
     * Always answers 200 with a Boolean payload, so a missing model is reported as false rather
     * than as a 404. When the byName query parameter is absent, JAX-RS binds the primitive to
     * false, and the path value is treated as an id.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses/{idOrName}/exists")
    @GET
    public Response exists(@Context UriInfo uriInfo,
                           @PathParam("idOrName") String idOrName,
                           @QueryParam("byName") boolean byname)
    {
        if (byname) {
            // Name lookup is restricted to the Config category, so a same-named model in another
            // category does not count as existing.
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Config);
            query.addSelectorNameEqualTo(idOrName);
            // Only presence matters, so a single match is enough; for example, two classes named
            // "Order" still produce true after one row is fetched.
            query.getOptions().limit(1);
            List<ModelClass> models = modelPersister.find(query);
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        }

        // Without byName, the path value goes straight to the id lookup with no category filter.
        String _id = idOrName;
        Optional<ModelClass> optmodel = modelPersister.find(_id);
        ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Runs the full exists lookup and hands its Response to createHeadResponse, so HEAD and GET on
     * the exists path stay consistent.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses/{idOrName}")
    @HEAD
    public Response head(@Context UriInfo uriInfo,
                         @PathParam("idOrName") String idOrName,
                         @QueryParam("byName") boolean byname)
    {
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }

    /**
     * Lists model classes matching the filter expression, with the response passed through
     * whatever the Compress binding applies. No permission annotation is present, unlike the
     * endpoints that change data.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses")
    @GET @Compress
    public Response find(@Context UriInfo uriInfo,
                         @QueryParam("filter") String filter)
    {
        // PRE_FIND carries neither an input model nor results; observers get only the request URI
        // and the requesting user.
        ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);

        ModelQuery query = modelQueryFactory.buildQuery(filter);
        List<ModelClass> models = modelPersister.find(query);

        // CastUtil.automaticCast adapts the List<ModelClass> to the list parameter type of the
        // event constructor. The same list reference is then used for the response.
        ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);

        ServerResponse<List<ModelClass>> serverresp = createServerResponse(models);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Accepts both POST and PUT on the collection path, and only for users of type SuperUser or
     * Administrator.
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses")
    @POST @PUT
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    public Response create(@Context UriInfo uriInfo,
                           ModelClass model)
    {
        // Built before validation so that the failure branch can return the same response object
        // filled with validation messages.
        ServerResponse<ModelClass> serverresp = createServerResponse(ModelClass.class);

        // PRE_VALIDATE fires before validation, so its observers see the model exactly as it was
        // deserialized from the request body.
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

        // Validation is tagged PRE_CREATE with method POST even when the request came in as PUT.
        // On failure the method returns 400 right away, and neither PRE_CREATE nor persistence
        // happens.
        try {
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelValidationEventLiteral(ModelValidationEventType.MODEL_CLASS)).fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);

        // From here on the returned instance is used instead of the request body, so POST_CREATE
        // observers and the response see what the persister produced.
        ModelClass newmodel = modelPersister.create(model);

        // POST_CREATE receives the stored model both as its single model and as the only entry of
        // its output list.
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add(newmodel);
        ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);

        serverresp.setContent(newmodel);
        // The display label is localized with the user's locale, while the message text itself
        // uses the HTTP request's locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0600I", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()), newmodel.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * The {id} path segment is not bound to any parameter; the model in the body alone determines
     * what the persister updates.
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses/{id}")
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    @PUT
    public Response update(@Context UriInfo uriInfo,
                           ModelClass model)
    {
        ServerResponse<ModelClass> serverresp = createServerResponse(ModelClass.class);

        // Follows the same sequence as create: PRE_VALIDATE, then validation, then PRE_UPDATE,
        // then persist, then POST_UPDATE.
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

        try {
            // Validation is tagged PRE_UPDATE with method PUT so observers can apply rules that
            // differ from creation. A thrown ModelValidationRuntimeException ends the request with
            // 400 before PRE_UPDATE fires.
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelValidationEventLiteral(ModelValidationEventType.MODEL_CLASS)).fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);

        // The returned instance replaces the request body for the POST_UPDATE event and for the
        // response content.
        ModelClass updatedmodel = modelPersister.update(model);

        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add(updatedmodel);
        ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);

        serverresp.setContent(updatedmodel);
        // As in create, the label uses the user's locale and the message text uses the request's
        // locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0602I", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()), updatedmodel.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Reports a 400 status in three cases: a missing id or revision (thrown as
     * ServiceRuntimeException), an unknown id, and a validation rejection. A persister delete that
     * returns false gives 500. Unlike create and update, no PRE_VALIDATE event is fired.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses/{id}")
    @DELETE
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    public Response delete(@Context UriInfo uriInfo,
                           @PathParam("id") String _id,
                           @QueryParam("rev") String _rev)
    {
        // Both the id and the revision must be non-empty. Only the id is used for the lookup
        // below; the stored model is what gets passed to delete, at the requested revision.
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev))
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));

        ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);

        // A missing model gives 400 with content false, not 404.
        Optional<ModelClass> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelClass model = optModel.get();

        // Validation runs against the stored model, because this request carries no body.
        try {
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelValidationEventLiteral(ModelValidationEventType.MODEL_CLASS)).fire(validateEventData);
        }
        catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        // PRE_DELETE fires only after validation has passed, and it sees the model with its stored
        // revision, before the requested one is applied.
        ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);

        model.set_rev(_rev);
        // POST_DELETE fires only when the persister reports success, so observers never hear about
        // a delete that failed.
        boolean result = modelPersister.delete(model);
        if (result) {
            ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
            modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
        }

        // Content mirrors the persister result; for example, false produces content false, an
        // IRCF0605E error message and a 500 status.
        serverresp.setContent(result);
        if (result) {
            serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()), model.getName() }, getRequestUser().getLocale()), null);
            return Response.ok().entity(serverresp).build();
        }
        else {
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()), model.getName() }, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
        }
    }

    /**
     * Marks a stored model class as locked; Administrator or SuperUser only. Unlike create, update
     * and delete, no validation event runs before the change.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
    public Response lock(@Context UriInfo uriInfo,
                         @PathParam("id") String _id)
    {
        // Thrown as ServiceRuntimeException with BAD_REQUEST instead of being returned, so the 400
        // response is built by whatever handles that exception.
        if (StringUtil.isEmpty(_id))
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));

        ServerResponse<ModelClass> serverresp = createServerResponse(ModelClass.class);

        Optional<ModelClass> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelClass model = optModel.get();
        // Locking twice is refused with 400, and the current model is returned as content so the
        // client can see its state.
        if (model.isLocked()) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);

        // The flag is set on the fetched instance and saved through a normal update; the model
        // returned by the persister then replaces it for POST_LOCK and the response.
        model.setLocked(true);
        model = modelPersister.update(model);

        ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);

        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0615I", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()), model.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Mirrors lock on the same path with DELETE: 400 for an empty id, an unknown id, or a model
     * that is not locked; otherwise the flag is cleared and saved.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/configmodel/modelclasses/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
    public Response unlock(@Context UriInfo uriInfo,
                           @PathParam("id") String _id)
    {
        if (StringUtil.isEmpty(_id))
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));

        ServerResponse<ModelClass> serverresp = createServerResponse(ModelClass.class);

        Optional<ModelClass> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelClass model = optModel.get();
        // Unlocking a model that is already unlocked is refused with 400, and the unchanged model
        // is returned as content.
        if (!model.isLocked()) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);

        // As in lock, the flag change is persisted through update, and the returned model is what
        // POST_UNLOCK observers and the response receive.
        model.setLocked(false);
        model = modelPersister.update(model);

        ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);

        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0616I", new Object[] { ModelNameUtil.getDisplayLabelOfModelClass(getRequestUser().getLocale()), model.getName() }, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }
}
