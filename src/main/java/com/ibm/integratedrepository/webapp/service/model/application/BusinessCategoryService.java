/*
 * Serves business categories as JSON over REST under /applicationmodel/businesscategories, with
 * handlers for existence checks, filtered lookup, create, update, delete, lock and unlock. Create,
 * update and delete fire the same events in a fixed order. First comes PRE_VALIDATE where present,
 * then a validation event whose observers can reject the request by throwing
 * ModelValidationRuntimeException, then a PRE_ event, the persister call, and a POST_ event built
 * from the stored result. Lock and unlock skip validation and instead check the current locked
 * flag. Every event is qualified with the Application model category plus its operation or
 * validation type, and results come back inside a ServerResponse wrapped in a JAX-RS Response.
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
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategoryPersister;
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
 * Request-scoped CDI bean, so a new instance handles each HTTP request. The class path is the
 * root, and each method declares its full resource path.
 */
@Path("/")
@RequestScoped
public class BusinessCategoryService extends AbstractService {

    /**
     * Emitter for operation lifecycle events (PRE_ and POST_ find, create, update, delete, lock,
     * unlock, plus PRE_VALIDATE). Each handler narrows it with select() qualifiers before firing,
     * so only observers bound to that category and event type are called.
     */
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;

    /**
     * Emitter for validation events. With a synchronous CDI fire, an exception thrown by an
     * observer surfaces at the fire call, which is how a ModelValidationRuntimeException reaches
     * the try blocks in create, update and delete.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;

    /**
     * The single store behind every handler here: lookup by id or by query, create, update and
     * delete all go through it.
     */
    @Inject
    protected BusinessCategoryPersister modelPersister;

    /**
     * Builds a ModelQuery from the raw filter string in find. The name check in exists builds its
     * own query instead of going through this factory.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * Checks if the business category exists in Integrated Repository.
     * 
     * @param uriInfo
     *            Uri Information
     * @param idOrName
     *            The ID Or Name of the business category.
     * @param byname
     *            true if the idOrName parameter is a name, false otherwise
     * @return true if this business category exists, false otherwise.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories/{idOrName}/exists")
    @GET
    public Response exists(@Context final UriInfo uriInfo, @PathParam("idOrName") final String idOrName,
                    @QueryParam("byName") boolean byname) {

        // With byName set, the path value is treated as a name. The query matches
        // Application-category models whose name equals it and stops at one row, because only
        // presence matters. Example: GET .../Sales/exists?byName=true returning one match gives a
        // body of true, and an empty list gives false.
        if (byname) {
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
            query.addSelectorNameEqualTo(idOrName);
            query.getOptions().limit(1);
            List<BusinessCategory> models = this.modelPersister.find(query);
            ServerResponse<Boolean> serverresp = this.createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        } else {
            // Otherwise the value is used directly as the id and looked up, and an empty Optional
            // yields false. Both branches answer 200, so existence is reported in the body rather
            // than the status.
            String _id = idOrName;
            Optional<BusinessCategory> optmodel = this.modelPersister.find(_id);
            ServerResponse<Boolean> serverresp = this.createServerResponse(new Boolean(optmodel.isPresent()));
            return Response.ok().entity(serverresp).build();
        }

    }

    /**
     * Checks if the business category exists in Integrated Repository.
     * 
     * @param uriInfo
     *            Uri Information
     * @param idOrName
     *            The ID Or Name of the business category.
     * @param byname
     *            true if the idOrName parameter is a name, false otherwise
     * @return true if this business category exists, false otherwise.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories/{idOrName}")
    @HEAD
    public Response head(@Context final UriInfo uriInfo, @PathParam("idOrName") final String idOrName,
                    @QueryParam("byName") boolean byname) {
        // HEAD reuses the GET logic and answers 404 when the model does not exist; JAX-RS drops
        // the entity body for HEAD, leaving only the status.
        return createHeadResponse(this.exists(uriInfo, idOrName, byname));
    }

    /**
     * Finds the business categories matching the filter
     * 
     * @param uriInfo
     *            Uri Information
     * @param filter
     *            The query filter
     * @return The business categories stored in Integrated Repository that match the filter
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories")
    @GET
    @Compress
    public Response find(@Context final UriInfo uriInfo, @QueryParam("filter") final String filter) {

        /***** PRE_VALIDATE NO EVENT *****/

        /***** PRE_FIND *****/

        ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_FIND, null, null);
        // PRE_FIND carries neither a model nor results, so observers see only the request URI and
        // the user before the query is built and run.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);

        /***** FIND *****/

        ModelQuery query = this.modelQueryFactory.buildQuery(filter);
        // The persister runs the query exactly as the factory built it. No extra limit or ordering
        // is added in this handler.
        List<BusinessCategory> models = this.modelPersister.find(query);

        /***** POST_FIND *****/

        ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
        // POST_FIND receives the result list, cast by CastUtil to the type the event constructor
        // accepts. It fires after the query and before the response is built.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);

        /***** SERVER RESPONSE *****/

        ServerResponse<List<BusinessCategory>> serverresp = this.createServerResponse(models);
        // The whole list is returned with 200, including when nothing matched and the list is
        // empty.
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Creates a business category
     * 
     * @param uriInfo
     *            Uri Information
     * @param model
     *            The business category to create
     * @return The business category that has been created
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories")
    @POST
    @PUT
    @RejectEitherUserModelTypePermission(values = {UserModelType.Viewer, UserModelType.NormalUser})
    public Response create(@Context final UriInfo uriInfo, final BusinessCategory model) {

        // The response shell is created before validation so the failure branch can fill it with
        // the validation messages and return it without content.
        ServerResponse<BusinessCategory> serverresp = this.createServerResponse(BusinessCategory.class);

        /***** PRE_VALIDATE *****/

        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE fires with the raw request body before any validation has run.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

        /***** VALIDATE *****/

        try {
            // The validation event is tagged PRE_CREATE with POST and PER_MODEL, so
            // BUSINESS_CATEGORY validators can apply create rules to this single model.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(),
                    ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
            this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelValidationEventLiteral(ModelValidationEventType.BUSINESS_CATEGORY)).fire(validateEventData);
        } catch (final ModelValidationRuntimeException mve) {
            // A validation failure ends the request here with 400 and the collected messages.
            // PRE_CREATE never fires and nothing is written.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        /***** PRE_CREATE *****/

        ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_CREATE, model, null);
        // PRE_CREATE fires only once validation has passed, immediately before the write.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);

        /***** CREATE *****/

        BusinessCategory newmodel = this.modelPersister.create(model);

        /***** POST_CREATE *****/

        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        // POST_CREATE observers get the model returned by the persister, not the request body,
        // both as the event subject and as a one-element output list.
        outputmodels.add(newmodel);
        ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);

        /***** SERVER RESPONSE *****/

        serverresp.setContent(newmodel);
        // The info message IRCF0600I is filled with the localized business category label and the
        // new model's name.
        serverresp.addInfoResponseMessage(
                this.msgtext.getMessageTextSafely("IRCF0600I",
                        new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()),
                                newmodel.getName()},
                        this.getRequest().getLocale()),
                null);
        // Success answers 200 rather than 201, carrying the created model and the info message.
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Updates a business category
     * 
     * @param uriInfo
     *            Uri Information
     * @param model
     *            The business category to be updated
     * @return The business category that has been updated
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories/{id}")
    @RejectEitherUserModelTypePermission(values = {UserModelType.Viewer, UserModelType.NormalUser})
    @PUT
    public Response update(@Context final UriInfo uriInfo, final BusinessCategory model) {

        // Update follows the same steps as create. This shell again backs the 400 branch when
        // validation fails.
        ServerResponse<BusinessCategory> serverresp = this.createServerResponse(BusinessCategory.class);

        /***** PRE_VALIDATE *****/

        ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_VALIDATE, model, null);
        // PRE_VALIDATE receives the request body exactly as received, before validation.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

        /***** VALIDATE *****/

        try {
            // The validation event is tagged PRE_UPDATE with PUT, so validators apply update rules
            // to the body model.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(),
                    ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
            this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelValidationEventLiteral(ModelValidationEventType.BUSINESS_CATEGORY)).fire(validateEventData);
        } catch (final ModelValidationRuntimeException mve) {
            // A rejected update returns 400 with the validation messages. PRE_UPDATE does not fire
            // and the store is not touched.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        /***** PRE_UPDATE *****/

        ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_UPDATE, model, null);
        // PRE_UPDATE fires only after validation succeeds.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);

        /***** UPDATE *****/

        BusinessCategory updatedmodel = this.modelPersister.update(model);

        /***** POST_UPDATE *****/

        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        // As in create, POST_UPDATE observers receive the persister's returned model, both as the
        // subject and in a one-element list.
        outputmodels.add(updatedmodel);
        ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);

        /***** SERVER RESPONSE *****/

        serverresp.setContent(updatedmodel);
        // The info message IRCF0602I carries the category label and the name of the updated model.
        serverresp.addInfoResponseMessage(
                this.msgtext.getMessageTextSafely("IRCF0602I",
                        new Object[] {
                                ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()),
                                updatedmodel.getName()},
                        this.getRequest().getLocale()),
                null);
        // The updated model is returned with 200.
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Deletes a business category
     * 
     * @param uriInfo
     *            Uri Information
     * @param _id
     *            The ID of the business category
     * @param _rev
     *            The revision of the business category to be deleted.
     * @return true if the business category was deleted, false otherwise.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories/{id}")
    @DELETE
    @RejectEitherUserModelTypePermission(values = {UserModelType.Viewer, UserModelType.NormalUser})
    public Response delete(@Context final UriInfo uriInfo, @PathParam("id") String _id, @QueryParam("rev") String _rev) {

        // Both the path id and the rev query parameter are required. If either is empty, a
        // ServiceRuntimeException carrying 400 is thrown before any lookup; for example, DELETE
        // .../businesscategories/abc without ?rev= stops here.
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev))
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely("IRCF0608E", this.getRequestUser().getLocale()));

        // The Boolean shell is shared by the not-found, validation-failure, success and failure
        // branches below.
        ServerResponse<Boolean> serverresp = this.createServerResponse(Boolean.class);

        /***** PRE VALIDATE *****/

        Optional<BusinessCategory> optModel = this.modelPersister.find(_id);
        // An unknown id answers 400 with content false and the IRCF0606E message naming the
        // category label. No events fire.
        if (!optModel.isPresent()) {
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0606E",
                    new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()) },
                    this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        // From here on, validation and events work on the stored model, not on a request body.
        // Only the id and rev come from the caller.
        final BusinessCategory model = optModel.get();

        /***** VALIDATE *****/

        try {
            // The validation event is tagged PRE_DELETE with DELETE, so validators see the stored
            // model and can refuse its deletion.
            ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(),
                    ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
            this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelValidationEventLiteral(ModelValidationEventType.BUSINESS_CATEGORY)).fire(validateEventData);
        } catch (final ModelValidationRuntimeException mve) {
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            // A refused delete returns 400 with the validation messages. No PRE_DELETE fires and
            // nothing is deleted.
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        /***** PRE DELETE *****/

        ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_DELETE, model, null);
        // PRE_DELETE fires with the stored model after validation passes and before the revision
        // is replaced.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);

        /***** DELETE *****/

        model.set_rev(_rev);
        // The line above overwrites the revision that was just read with the caller's rev. The
        // delete is therefore issued with the client's revision, not the stored one.
        boolean result = this.modelPersister.delete(model);

        /***** POST DELETE *****/

        if (result) {
            // The in-memory model is flagged deleted only after the store reports success, so
            // POST_DELETE observers see it as deleted. A failed delete fires no POST_DELETE.
            model.set_deleted(true);
            ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                    ModelOperationEventType.POST_DELETE, model, null);
            this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                    new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
        }

        /***** SERVER RESPONSE *****/

        serverresp.setContent(result);
        // Success answers 200 with true and IRCF0604I, naming the label and the model name.
        if (result) {
            serverresp.addInfoResponseMessage(
                    this.msgtext.getMessageTextSafely("IRCF0604I",
                            new Object[] {
                                    ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()),
                                    model.getName()},
                            this.getRequestUser().getLocale()),
                    null);
            return Response.ok().entity(serverresp).build();
        } else {
            // Failure answers 500 with false and IRCF0605E, naming the label and the model name.
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0605E",
                    new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()),
                            model.getName()},
                    this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
        }

    }

    /**
     * Locks a business category.
     * 
     * @param uriInfo
     *            Uri Information
     * @param _id
     *            The business category to lock
     * @return The business category that has been locked
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories/{id}/lock")
    @PUT
    @RequireEitherUserModelTypePermission(values = {UserModelType.Administrator, UserModelType.SuperUser})
    public Response lock(@Context final UriInfo uriInfo, @PathParam("id") final String _id) {

        // Lock requires the Administrator or SuperUser type. An empty id throws a 400
        // ServiceRuntimeException before the store is read.
        if (StringUtil.isEmpty(_id))
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                    this.msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale()));

        // The shell carries the model on success, and null or the current model on the error
        // branches.
        ServerResponse<BusinessCategory> serverresp = this.createServerResponse(BusinessCategory.class);

        /***** RETRIEVE MODEL BY ID *****/

        Optional<BusinessCategory> optModel = this.modelPersister.find(_id);
        // An unknown id answers 400 with null content and the IRCF0606E message. No events fire.
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0606E",
                    new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()) },
                    this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        BusinessCategory model = optModel.get();

        /***** VERIFY THE MODEL IS UNLOCKED TO LOCK IT *****/

        if (model.isLocked()) {
            // Locking a category that is already locked is refused with 400. The current model
            // goes back as content with IRCF0611E, and no event fires.
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(
                    this.msgtext.getMessageTextSafely("IRCF0611E",
                            new Object[] {
                                    ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale())},
                            this.getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        /***** PRE-LOCK *****/

        ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_LOCK, model, null);
        // Lock runs no validation event, so PRE_LOCK is the only hook before the write.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);

        /***** LOCK ***/

        model.setLocked(true);
        // The flag is set on the fetched model and saved through update. The reference is then
        // replaced by the persister's return value, so POST_LOCK and the response use what was
        // stored.
        model = this.modelPersister.update(model);

        /***** POST-LOCK *****/

        ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.POST_LOCK, model, null);
        // POST_LOCK carries the model as returned by the persister after the lock was saved.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);

        /***** SERVER RESPONSE *****/

        serverresp.setContent(model);
        // The info message IRCF0615I names the category label and the locked model's name.
        serverresp.addInfoResponseMessage(
                this.msgtext.getMessageTextSafely("IRCF0615I",
                        new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()),
                                model.getName()},
                        this.getRequest().getLocale()),
                null);
        // The locked model is returned with 200.
        return Response.ok().entity(serverresp).build();
    }

    /**
     * Unlocks a business category.
     * 
     * @param uriInfo
     *            Uri Information
     * @param _id
     *            The business category to unlock
     * @return The business category that has been unlocked
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/applicationmodel/businesscategories/{id}/lock")
    @DELETE
    @RequireEitherUserModelTypePermission(values = {UserModelType.Administrator, UserModelType.SuperUser})
    public Response unlock(@Context final UriInfo uriInfo, @PathParam("id") final String _id) {

        // Unlock has the same permission and empty-id rule as lock, including the 400 thrown
        // before any lookup.
        if (StringUtil.isEmpty(_id))
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST,
                    this.msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale()));

        ServerResponse<BusinessCategory> serverresp = this.createServerResponse(BusinessCategory.class);

        /***** RETRIEVE MODEL BY ID *****/

        Optional<BusinessCategory> optModel = this.modelPersister.find(_id);
        // An unknown id answers 400 with null content and IRCF0606E.
        if (!optModel.isPresent()) {
            serverresp.setContent(null);
            serverresp.addErrorResponseMessage(this.msgtext.getMessageTextSafely("IRCF0606E",
                    new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()) },
                    this.getRequestUser().getLocale()), null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }
        BusinessCategory model = optModel.get();

        /***** VERIFY THE MODEL IS LOCKED TO UNLOCK IT *****/

        if (!model.isLocked()) {
            // Unlocking a category that is not locked is refused with 400. The current model goes
            // back as content with IRCF0612E, and no event fires.
            serverresp.setContent(model);
            serverresp.addErrorResponseMessage(
                    this.msgtext.getMessageTextSafely("IRCF0612E",
                            new Object[] {
                                    ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale())},
                            this.getRequestUser().getLocale()),
                    null);
            return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
        }

        /***** PRE-UNLOCK *****/

        ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.PRE_UNLOCK, model, null);
        // As with lock, no validation event runs, and PRE_UNLOCK fires just before the flag is
        // cleared.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);

        /***** UNLOCK ***/

        model.setLocked(false);
        // The cleared flag is saved through update, and the persister's return value replaces the
        // local reference for the POST_UNLOCK event and the response.
        model = this.modelPersister.update(model);

        /***** POST-UNLOCK *****/

        ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(),
                        ModelOperationEventType.POST_UNLOCK, model, null);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application),
                        new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);

        /***** SERVER RESPONSE *****/

        serverresp.setContent(model);
        // The info message IRCF0616I names the category label and the unlocked model's name.
        serverresp.addInfoResponseMessage(
                this.msgtext.getMessageTextSafely("IRCF0616I",
                        new Object[] { ModelNameUtil.getDisplayLabelOfBusinessCategory(this.getRequestUser().getLocale()),
                                model.getName()},
                        this.getRequest().getLocale()),
                null);
        // The unlocked model is returned with 200.
        return Response.ok().entity(serverresp).build();
    }

}
