/*
 * Serves REST endpoints for Operation models under the applicationmodel/operations paths:
 * existence checks, filtered lookup, create, update, delete, lock and unlock. Each write path gets
 * a model, either parsed from the JSON body or loaded from the persister, and fires CDI events
 * narrowed to the Application category so that observers can act before and after each stage.
 * Create, update and delete also fire a per-model validation event; a
 * ModelValidationRuntimeException thrown during that fire becomes a 400 response that carries the
 * validation messages. The persister is called only after the matching PRE_ event, and every reply
 * wraps its content in a ServerResponse.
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
import com.ibm.integratedrepository.webapp.model.application.Operation;
import com.ibm.integratedrepository.webapp.model.application.OperationPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.CastUtil;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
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

@Path("/")
@RequestScoped
public class OperationService extends AbstractService{
    /**
     * Lifecycle event channel; every fire is first narrowed with a category qualifier and an
     * event-type qualifier, so only observers registered for that category and stage pair receive
     * it.
     */
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;
    /**
     * Validation event channel; observers reject a model by throwing
     * ModelValidationRuntimeException, which create, update and delete catch around the fire call.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;
    /**
     * Storage access for Operation models: lookup by id returns an Optional, lookup by ModelQuery
     * returns a list, and create, update and delete go through it.
     */
    @Inject
    protected OperationPersister modelPersister;
    /**
     * Builds the ModelQuery for find from the raw filter query parameter.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;
    /**
     * Reuses exists for the lookup and lets createHeadResponse turn its result into the HEAD
     * reply, so both endpoints share one code path and the same byName switch.
     */
    @HEAD
    @Path("/applicationmodel/operations/{idOrName}")
    @Produces(MediaType.APPLICATION_JSON)
    /**
     * Checks for existence of a single Operation model persisted in the repository.
     * @param uriInfo
     * @param idOrName
     * @param byname
     * @return
     */
    public Response head(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname){
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }
    @GET
    @Path("/applicationmodel/operations/{idOrName}/exists")
    @Produces(MediaType.APPLICATION_JSON)
    /**
     * Checks for existence of a model persisted in the repository.
     * @param uriInfo
     * @param idOrName
     * @param byname
     * @return A response with true indicating existence, or false otherwise.
     */
    public Response exists(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname) {
        // The byName flag decides how the path segment is read; for example, "abc" with
        // byName=true gives true when the name query returns a model and false on an empty list.
        if(byname){
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
            query.addSelectorNameEqualTo(idOrName);
            // One result is enough because the list is only tested for emptiness.
            query.getOptions().limit(1);
            List<Operation> models = modelPersister.find(query);
            // The answer travels in the body with status 200 in both cases; a missing model is
            // reported as false, not as 404.
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();

        }else{
            String _id = idOrName;
            // Without byName the segment is used as the id directly, and an empty Optional yields
            // false.
            Optional<Operation> optmodel = modelPersister.find(_id);
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
            return Response.ok().entity(serverresp).build();

        }
    }
    /**
     * Fires PRE_FIND before the query is built and POST_FIND after the fetch, then returns the
     * fetched list with status 200.
     */
    @GET
    @Path("/applicationmodel/operations")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    /**
     * Retrieves a list of Operation models that satisfy the given filter.
     * @param uriInfo
     * @param filter
     * @return
     */
    public Response find(@Context UriInfo uriInfo, @QueryParam("filter")String filter) {
        //event
        ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_FIND, null, null);
        // PRE_FIND carries only the request info and the user, with no input model and no output
        // list, because nothing has been fetched yet.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
        //query
        ModelQuery query = modelQueryFactory.buildQuery(filter);
        //get
        List<Operation> models = modelPersister.find(query);
        //event
        ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
        // POST_FIND gets the fetched models as its output list, so observers see the result of the
        // query that is about to be returned.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);

        ServerResponse<List<Operation>> serverresp = createServerResponse(models);

        return Response.ok().entity(serverresp).build();
    }

    /**
     * Bound to both POST and PUT on the collection path, and refused for users whose model type is
     * Viewer. The order is: parse, PRE_VALIDATE, validation, PRE_CREATE, persist, POST_CREATE,
     * then the reply.
     */
    @POST
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/operations")
    @RejectEitherUserModelTypePermission(values={UserModelType.Viewer})
    /**
     * Creates an Operation model in the repository.
     * @param uriInfo
     * @param rawJson
     * @return
     */
    public Response create(@Context UriInfo uriInfo, String rawJson) {
        // The body is parsed before any event fires, so observers at every stage receive the
        // deserialized model.
        Operation model = JsonUtil.readValue(rawJson, Operation.class);
        // The empty response is created early so that the validation branch can return it with
        // messages and no content.
        ServerResponse<Operation> serverresp = createServerResponse(Operation.class);
        //event
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE fires outside the try block, so an exception from its observers does not
        // become the 400 validation reply below.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
        //validate model
        try {
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                    ModelOperationEventType.PRE_CREATE, MethodType.POST,
                    ModelValidationOperatingType.PER_MODEL, model);
            // Validation is tagged PRE_CREATE, POST and PER_MODEL and qualified with the OPERATION
            // validation type. A rejection here returns before PRE_CREATE fires and before
            // anything is persisted.
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelValidationEventLiteral(ModelValidationEventType.OPERATION)).fire(validateEventData);
        }catch (ModelValidationRuntimeException mve){
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        //event
        ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_CREATE, model, null);
        // PRE_CREATE fires only after validation has passed.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);
        //create
        Operation newmodel = modelPersister.create(model);
        // The created model is wrapped in a one-element list because the event's output parameter
        // takes a list of AbstractModel.
        List<AbstractModel> outputmodels = new ArrayList <AbstractModel> ();
        outputmodels.add(newmodel);
        //event
        ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);

        serverresp.setContent(newmodel);
        // The info message text is resolved with the request's locale, while the operation label
        // inside it uses the user's locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0600I", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale()), newmodel.getName()}, getRequest().getLocale()), null);

        return Response.ok().entity(serverresp).build();
    }
    /**
     * Refused for Viewer users and runs the same sequence as create, with PRE_UPDATE and PUT in
     * the validation event and PRE_UPDATE and POST_UPDATE as the lifecycle stages; the model
     * passed to the persister is the one parsed from the body.
     */
    @PUT
    @Path("/applicationmodel/operations/{id}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @RejectEitherUserModelTypePermission(values={UserModelType.Viewer})
    /**
     * Updates an Operation model in the repository.
     * @param uriInfo
     * @param rawJson
     * @return
     */
    public Response update(@Context UriInfo uriInfo, String rawJson) {
        // The whole Operation is read from the body; observers and the persister receive this
        // parsed instance.
        Operation model = JsonUtil.readValue(rawJson, Operation.class);
        ServerResponse<Operation> serverresp = createServerResponse(Operation.class);
        //event
        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_VALIDATE, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
        //validate model
        try {
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                    ModelOperationEventType.PRE_UPDATE, MethodType.PUT,
                    ModelValidationOperatingType.PER_MODEL, model);
            // A rejection here returns 400 with the validation messages before PRE_UPDATE fires
            // and before the persister is called.
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelValidationEventLiteral(ModelValidationEventType.OPERATION)).fire(validateEventData);
        }catch (ModelValidationRuntimeException mve){
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        //event
        ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_UPDATE, model, null);
        // PRE_UPDATE fires only after validation has passed.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);
        //update
        Operation updatedmodel = modelPersister.update(model);

        // The updated model is wrapped in a one-element list for the event's output parameter, as
        // in create.
        List<AbstractModel> outputmodels = new ArrayList <AbstractModel> ();
        outputmodels.add(updatedmodel);
        //event
        ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);

        serverresp.setContent(updatedmodel);
        // The success message names the operation by the updated model's name.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0602I", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale()), updatedmodel.getName()}, getRequest().getLocale()), null);

        return Response.ok().entity(serverresp).build();
    }

    /**
     * Refused for Viewer users. Deletes the stored model at the revision the client names, and
     * reports failure of the persister as 500 rather than 400.
     */
    @DELETE
    @Path("/applicationmodel/operations/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @RejectEitherUserModelTypePermission(values= {UserModelType.Viewer})
    /**
     * Deletes an Operation model from the repository
     * @param uriInfo
     * @param _id
     * @param _rev
     * @return
     */
    public Response delete(@Context UriInfo uriInfo, @PathParam("id") String _id, @QueryParam("rev") String _rev) {
        // Both the id and the rev are required; if either is empty, the method throws
        // ServiceRuntimeException with BAD_REQUEST before any lookup or event.
        if(StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)){
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
        }
        ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
        // The model is loaded from storage so that validation and the events see its stored state;
        // a missing id returns 400 with content false.
        Optional<Operation> optModel = modelPersister.find(_id);
        if(!optModel.isPresent()){
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        Operation model = optModel.get();
        //validate model
        try {
            // Validation receives the stored model, tagged PRE_DELETE, DELETE and PER_MODEL.
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                    ModelOperationEventType.PRE_DELETE, MethodType.DELETE,
                    ModelValidationOperatingType.PER_MODEL, model);
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelValidationEventLiteral(ModelValidationEventType.OPERATION)).fire(validateEventData);
        }catch (ModelValidationRuntimeException mve){
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        //event
        ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_DELETE, model, null);
        // PRE_DELETE fires only for a model that exists and has passed validation.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);
        //delete
        model.set_rev(_rev);
        // The persister reports success as a boolean; this single value decides the deleted flag,
        // the POST_DELETE event, the status code and the message below.
        boolean result = modelPersister.delete(model);
        if(result){//flag model as deleted
            // The deleted flag is set only on the in-memory model, so POST_DELETE observers see it
            // marked as deleted.
            model.set_deleted(true);
        }
        //event
        if(result) {
            // POST_DELETE fires only when the delete succeeded.
            ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                    ModelOperationEventType.POST_DELETE, model, null);
            modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
        }
        // The body content is the boolean result in both branches: true with 200 and an info
        // message, or false with 500 and an error message.
        serverresp.setContent(result);
        if(result){
            serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale()), model.getName()}, getRequestUser().getLocale()), null);
            return Response.ok().entity(serverresp).build();

        }else{
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale()), model.getName()}, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();

        }
    }

    /**
     * Allowed only for Administrator or SuperUser model types. Unlike create, update and delete,
     * it fires no validation event; it checks only that the model exists and is not already
     * locked.
     */
    @PUT
    @Path("/applicationmodel/operations/{id}/lock")
    @Produces(MediaType.APPLICATION_JSON)
    @RequireEitherUserModelTypePermission(values= {UserModelType.Administrator, UserModelType.SuperUser})
    /**
     * Locks an Operation model.
     * @param uriInfo
     * @param _id
     * @return
     */
    public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
        // An empty id throws ServiceRuntimeException with BAD_REQUEST before any lookup.
        if(StringUtil.isEmpty(_id)){
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
        }
        ServerResponse<Operation> serverresp = createServerResponse(Operation.class);
        Optional<Operation> optModel = modelPersister.find(_id);
        // A missing model returns 400 with null content.
        if(!optModel.isPresent()){
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        Operation model = optModel.get();
        //check if locked
        if(model.isLocked()){
            // An already locked model is returned as content with a 400 error, so the caller can
            // see the current state; no event fires.
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        //event
        ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_LOCK, model, null);
        // PRE_LOCK observers see the model while it is still unlocked, because the flag is set on
        // the next step.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);
        //lock, update
        model.setLocked(true);
        // The flag is saved through a plain update, and the returned instance replaces the local
        // model, so POST_LOCK and the response carry what the persister returned.
        model = modelPersister.update(model);

        //event
        ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.POST_LOCK, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);

        serverresp.setContent(model);
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0615I", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale()), model.getName()}, getRequest().getLocale()), null);

        return Response.ok().entity(serverresp).build();
    }

    /**
     * Mirror of lock with the same role check: it rejects with 400 when the model is missing or
     * not locked, then clears the flag and saves it between PRE_UNLOCK and POST_UNLOCK.
     */
    @DELETE
    @Path("/applicationmodel/operations/{id}/lock")
    @Produces(MediaType.APPLICATION_JSON)
    @RequireEitherUserModelTypePermission(values= {UserModelType.Administrator, UserModelType.SuperUser})
    /**
     * Unlocks an Operation model.
     * @param uriInfo
     * @param _id
     * @return
     */
    public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
        // An empty id throws ServiceRuntimeException with BAD_REQUEST before any lookup, as in
        // lock.
        if(StringUtil.isEmpty(_id)){
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
        }
        ServerResponse<Operation> serverresp = createServerResponse(Operation.class);
        Optional<Operation> optModel = modelPersister.find(_id);
        if(!optModel.isPresent()){
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        Operation model = optModel.get();
        //check if locked
        if(!model.isLocked()){
            // Unlocking a model that is not locked returns it unchanged as content with a 400
            // error, and no event fires.
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        //event
        ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.PRE_UNLOCK, model, null);
        // PRE_UNLOCK observers still see the model as locked, because the flag is cleared on the
        // next step.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);
        //unlock, update
        model.setLocked(false);
        // The returned instance replaces the local model, so POST_UNLOCK and the response carry
        // the saved state.
        model = modelPersister.update(model);

        //event
        ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
                ModelOperationEventType.POST_UNLOCK, model, null);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);

        serverresp.setContent(model);
        // The unlock message, like the lock message, uses the request's locale for the text and
        // the user's locale for the operation label.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0616I", new Object[]{ModelNameUtil.getDisplayLabelOfOperation(getRequestUser().getLocale()), model.getName()}, getRequest().getLocale()), null);
        return Response.ok().entity(serverresp).build();
    }
}
