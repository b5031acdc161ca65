/*
 * Serves usecase models as a JSON REST resource under /applicationmodel/usecases, with endpoints
 * to check existence, list by filter, create, update, delete, lock and unlock. Mutating endpoints
 * follow one fixed order: an optional PRE_VALIDATE event, then a USECASE validation event, then a
 * PRE_ operation event, then the UsecasePersister call, then a POST_ operation event, and finally
 * a ServerResponse with a localized message. A ModelValidationRuntimeException raised during
 * validation stops the request before the persister is called and returns 400 with the validation
 * messages. Every event goes out through the injected emitters, selected by the
 * ModelCategory.Application qualifier plus an event-type qualifier, so observers only receive the
 * phase they are bound to.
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
import com.ibm.integratedrepository.webapp.model.application.Usecase;
import com.ibm.integratedrepository.webapp.model.application.UsecasePersister;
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
 * Request-scoped, so the injected emitters, persister and query factory are resolved for each HTTP
 * request, together with the request user and locale that the base class exposes.
 */
@Path("/")
@RequestScoped
public class UsecaseService extends AbstractService {

    /**
     * Fires lifecycle notifications (PRE_/POST_ find, validate, create, update, delete, lock,
     * unlock), always qualified by the Application category and the matching event-type literal.
     */
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;

    /**
     * Fires per-model validation with the USECASE qualifier; an observer rejects the model by
     * throwing ModelValidationRuntimeException, which each caller turns into a 400 response.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;

    /**
     * Sole storage access for usecases; find by id returns Optional, find by query returns a list,
     * and delete reports success as a boolean.
     */
    @Inject
    protected UsecasePersister modelPersister;

    /**
     * Turns the raw filter query string of the list endpoint into a ModelQuery.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * Always answers 200 with a Boolean payload, so a missing usecase shows up as false and not as
     * 404; for example, GET .../usecases/abc/exists?byName=true returns true if any
     * Application-category model is named abc.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases/{idOrName}/exists")
    @GET
    public Response exists(@Context UriInfo uriInfo, @PathParam(value = "idOrName") String idOrName, @QueryParam(value = "byName") boolean byname) {
        // byName is a primitive boolean query parameter, so leaving it out makes it false and the
        // path segment is treated as an id.
        if (byname) {
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
            query.addSelectorNameEqualTo(idOrName);
            // Only emptiness of the result matters, so at most one match is fetched.
            query.getOptions().limit(1);
            List<Usecase> models = this.modelPersister.find(query);
            ServerResponse<Boolean> serverresp = this.createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        }
        else {
            // In this branch the path segment is passed unchanged to the id lookup.
            String _id = idOrName;
            Optional<Usecase> optmodel = this.modelPersister.find(_id);
            ServerResponse<Boolean> serverresp = this.createServerResponse(new Boolean(optmodel.isPresent()));
            return Response.ok().entity(serverresp).build();
        }
    }

    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases/{idOrName}")
    @HEAD
    public Response head(@Context UriInfo uriInfo, @PathParam(value = "idOrName") String idOrName, @QueryParam(value = "byName") boolean byname) {
        // Reuses the GET existence check and hands its Response to the base-class helper for the
        // HEAD reply.
        return createHeadResponse(this.exists(uriInfo, idOrName, byname));
    }

    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases")
    @GET
    @Compress
    public Response find(@Context UriInfo uriInfo, @QueryParam(value = "filter") String filter) {
        // PRE_FIND carries neither input nor output models, because it fires before the filter is
        // parsed or any data is read.
        ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
        // The filter text from the query string becomes the ModelQuery; whatever the factory
        // builds decides which usecases come back.
        ModelQuery query = this.modelQueryFactory.buildQuery(filter);
        List<Usecase> models = this.modelPersister.find(query);
        // POST_FIND receives the found list cast to the event's model type, so observers see the
        // results before they are wrapped into the response.
        ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
        ServerResponse<List<Usecase>> serverresp = this.createServerResponse(models);
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Mapped to both POST and PUT on the collection path; viewers are refused by the permission
     * annotation before the body runs.
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases")
    @POST
    @PUT
    @RejectEitherUserModelTypePermission(values = {UserModelType.Viewer})
    public Response create(@Context UriInfo uriInfo, Usecase model) {
        // Built before validation so the same typed response can carry validation messages on the
        // 400 path.
        ServerResponse<Usecase> serverresp = this.createServerResponse(Usecase.class);

        // PRE_VALIDATE fires before validation, so its observers run even when validation then
        // rejects the model.
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
        try {
            // Validation is tagged with the PRE_CREATE phase and the POST method so observers can
            // tell a create from an update; only ModelValidationRuntimeException is caught here,
            // and any other exception propagates.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
            this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.USECASE)).fire(validateEventData);
        } catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }

        // PRE_CREATE is only reached once validation has passed.
        ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);

        // From here on the instance returned by the persister, not the request body, feeds the
        // event and the response.
        Usecase newmodel = this.modelPersister.create(model);

        // POST_CREATE carries the created model both as the subject and as a one-element output
        // list.
        List<AbstractModel> outputmodels = new ArrayList<>();
        outputmodels.add(newmodel);
        ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);

        serverresp.setContent(newmodel);
        // The display label is resolved in the request user's locale, while the message text
        // itself uses the HTTP request locale.
        serverresp.addInfoResponseMessage(this.msgtext.getMessageTextSafely("IRCF0600I", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale()), newmodel.getName()}, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases/{id}")
    @RejectEitherUserModelTypePermission(values = {UserModelType.Viewer})
    @PUT
    public Response update(@Context UriInfo uriInfo, Usecase model) {
        // The {id} path segment is not bound to a parameter, so which usecase gets updated is
        // decided by the model body passed to the persister.
        ServerResponse<Usecase> serverresp = this.createServerResponse(Usecase.class);

        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

        try {
            // Same validation call as in create, tagged with PRE_UPDATE and PUT.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
            this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.USECASE)).fire(validateEventData);
        } catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);

        // The persister's returned instance replaces the request body in the POST_UPDATE event and
        // the response content.
        Usecase updatedmodel = this.modelPersister.update(model);

        List<AbstractModel> outputmodels = new ArrayList<>();
        outputmodels.add(updatedmodel);
        ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);

        serverresp.setContent(updatedmodel);
        // Success message IRCF0602I, using the same split of locales as create: user locale for
        // the label, request locale for the text.
        serverresp.addInfoResponseMessage(this.msgtext.getMessageTextSafely("IRCF0602I",
                new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale()), updatedmodel.getName()}, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases/{id}")
    @DELETE
    @RejectEitherUserModelTypePermission(values = {UserModelType.Viewer})
    public Response delete(@Context UriInfo uriInfo, @PathParam(value = "id") String _id, @QueryParam(value = "rev") String _rev) {
        // Both the id and the rev must be non-empty; otherwise the request fails by throwing,
        // which yields a 400, without any lookup or event.
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, this.msgtext.getMessageTextSafely("IRCF0608E", this.getRequestUser().getLocale()));
        }
        ServerResponse<Boolean> serverresp = this.createServerResponse(Boolean.class);
        // The lookup uses only the id. The rev from the query string names the revision that is
        // deleted.
        Optional<Usecase> optModel = this.modelPersister.find(_id);
        // An unknown id answers 400 with content false, and no validation or delete event fires.
        if (!optModel.isPresent()) {
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0606E", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale())}, this.getRequestUser().getLocale()), null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }
        Usecase model = optModel.get();

        // Validation runs on the stored model, since a DELETE carries no body; it is tagged
        // PRE_DELETE with the DELETE method.
        try {
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
            this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.USECASE)).fire(validateEventData);
        } catch (ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);

        // Assigned only after validation and PRE_DELETE, so those observers still see the stored
        // revision and not the client's.
        model.set_rev(_rev);
        boolean result = this.modelPersister.delete(model);
        // The deleted flag and POST_DELETE only happen when the persister reports success; a
        // failed delete fires no post event.
        if (result) {
            model.set_deleted(true);
            ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
            this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
        }

        serverresp.setContent(result);
        // A false result from the persister is reported as 500 with content false and error
        // message IRCF0605E.
        if (result) {
            serverresp.addInfoResponseMessage(this.msgtext.getMessageTextSafely("IRCF0604I", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale()), model.getName()}, this.getRequestUser().getLocale()), null);
            return Response.ok().entity(serverresp).build();
        }
        else {
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0605E", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale()), model.getName()}, this.getRequestUser().getLocale()), null);
            return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
        }
    }

    /**
     * Restricted to Administrator or SuperUser, unlike the other mutating endpoints, which only
     * exclude viewers.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(values = {UserModelType.Administrator, UserModelType.SuperUser})
    public Response lock(@Context UriInfo uriInfo, @PathParam(value = "id") String _id) {
        // An empty id throws before any lookup, using message IRCF0610E.
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, this.msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale()));
        }
        ServerResponse<Usecase> serverresp = this.createServerResponse(Usecase.class);
        Optional<Usecase> optModel = this.modelPersister.find(_id);
        // An unknown id answers 400 with null content.
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0606E", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale())}, this.getRequestUser().getLocale()), null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }
        Usecase model = optModel.get();
        // Locking an already locked usecase answers 400 with the current model as content, and
        // fires no events; lock and unlock never fire validation events.
        if (model.isLocked()) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0611E", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale())}, this.getRequestUser().getLocale()), null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);

        // The lock is persisted through the general update, and the persisted result replaces the
        // local model for POST_LOCK and the response.
        model.setLocked(true);
        model = this.modelPersister.update(model);

        ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);

        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(this.msgtext.getMessageTextSafely("IRCF0615I",
                new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale()), model.getName()}, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/usecases/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(values = {UserModelType.Administrator, UserModelType.SuperUser})
    public Response unlock(@Context UriInfo uriInfo, @PathParam(value = "id") String _id) {
        // Same empty-id guard as lock, with the same message.
        if (StringUtil.isEmpty(_id)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, this.msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale()));
        }
        ServerResponse<Usecase> serverresp = this.createServerResponse(Usecase.class);
        Optional<Usecase> optModel = this.modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0606E", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale())}, this.getRequestUser().getLocale()), null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }
        Usecase model = optModel.get();
        // Mirror of the lock check: unlocking a model that is not locked answers 400 with the
        // model as content and message IRCF0612E.
        if (model.isLocked() == false) {
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0612E", new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale())}, this.getRequestUser().getLocale()), null);
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }

        ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);

        // Cleared and saved through update, and the returned instance is then used for POST_UNLOCK
        // and the response.
        model.setLocked(false);
        model = this.modelPersister.update(model);

        ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);

        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(this.msgtext.getMessageTextSafely("IRCF0616I",
                new Object[] {ModelNameUtil.getDisplayLabelOfUsecase(this.getRequestUser().getLocale()), model.getName()}, this.getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }

}
