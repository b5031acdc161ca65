/*
 * Exposes tag models over JAX-RS under /tagmodel/tags: an existence check (GET, with HEAD reusing
 * it), a filtered listing, and create, update and delete, with the last three limited by
 * annotation to SuperUser or Administrator users. The listing and each write wrap the TagPersister
 * call in CDI events qualified by ModelCategory.Tag and the operation type. Create and update fire
 * PRE_VALIDATE first, then a ModelValidationEvent, then the PRE_ event, then the persister call,
 * then the POST_ event. Delete skips PRE_VALIDATE and validates the stored tag rather than the
 * request body. A validation observer rejects a model by throwing ModelValidationRuntimeException,
 * which ends the request with 400 before any later event fires; other results are wrapped in a
 * ServerResponse carrying localized messages.
 */
package com.ibm.integratedrepository.webapp.service.model.tag;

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
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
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

@Path("/")   // exported path depends on where @ApplicationPath is set
@RequestScoped
public class TagService extends AbstractService {

    // CDI injections
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;
    
    /**
     * Fired synchronously inside create, update and delete; a validator that rejects the model
     * throws ModelValidationRuntimeException, which fire() passes back to the caller's catch
     * block.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;
    
    /**
     * Storage for tags, used four ways here: find(query) returns a list, find(id) returns an
     * Optional, create and update return the stored Tag, and delete returns whether it succeeded.
     */
    @Inject
    protected TagPersister modelPersister;
    
    /**
     * Turns the raw filter query string of the listing endpoint into a ModelQuery; it is used only
     * by find.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;
    
    /**
     * Answers whether a tag exists, looking it up either by name or by id depending on byName, and
     * fires no events and checks no permission annotation.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/tagmodel/tags/{idOrName}/exists")
    @GET
    public Response exists(@Context UriInfo uriInfo, 
                           @PathParam("idOrName") String idOrName,
                           @QueryParam("byName") boolean byname) { 
        // A primitive boolean query parameter that is absent binds to false in JAX-RS, so a plain
        // request such as /tagmodel/tags/abc/exists looks "abc" up as an id.
        if (byname) {
            // The query restricts the category to Tag so a model of another category with the same
            // name does not count as a match.
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo(ModelCategory.Tag);
            query.addSelectorNameEqualTo(idOrName);
            // Only emptiness of the result matters, so fetching one match is enough even if
            // several tags share the name.
            query.getOptions().limit(1);  // at most we want only one
        
            // An empty list here means no tag has this name, which becomes false in the response
            // body.
            List<Tag> models = modelPersister.find(query);
            // The answer is always returned with status 200; an unknown tag yields false in the
            // body, never 404.
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
            return Response.ok().entity(serverresp).build();
        }
        else {
            final String _id = idOrName;
            // A direct lookup by id; an empty Optional means the tag is absent and becomes false.
            Optional<Tag> optmodel = modelPersister.find(_id);
            ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
            return Response.ok().entity(serverresp).build();
        }
    }
    
    /**
     * Takes the same id-or-name and byName inputs as exists and delegates to it, so both endpoints
     * always agree on what exists.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/tagmodel/tags/{idOrName}")
    @HEAD
    public Response head(@Context UriInfo uriInfo,
                         @PathParam("idOrName") String idOrName,
                         @QueryParam("byName") boolean byname) {
        // HEAD reuses the GET logic; JAX-RS drops the entity for HEAD, so the status tells the
        // client: 200 when the tag exists, 404 when it does not.
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }
    
    /**
     * Lists tags matching the optional filter; the filter is null when the query parameter is
     * absent, and that null is passed to the factory unchanged.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/tagmodel/tags")
    @GET
    public Response find(@Context UriInfo uriInfo,
                         @QueryParam("filter") String filter) {
        // Fire modelOperationEvent PRE_FIND event 
        ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, 
                                                                        getRequestUser(),
                                                                        ModelOperationEventType.PRE_FIND,
                                                                        null, // there is no model as input data for PRE_FIND
                                                                        null);
        
        // The two qualifiers restrict delivery to observers of Tag models and of PRE_FIND, and
        // firing before the query lets them act before any data is read.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                         new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND))
                                  .fire(preFindEventData);
        
        // The query is built only after PRE_FIND observers have run, and it comes entirely from
        // the filter string.
        ModelQuery query = modelQueryFactory.buildQuery(filter);
        List<Tag> models = modelPersister.find(query);
        
        // Fire modelOperationEvent POST_FIND event
        ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo,
                                                                        getRequestUser(),
                                                                        ModelOperationEventType.POST_FIND,
                                                                        null, // there is no model as input data for POST_FIND
                                                                        CastUtil.automaticCast(models));
        // POST_FIND observers run after the read with the found tags as output data, before the
        // list is wrapped for the client.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                          new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND))
                                          .fire(postFindEventData);
        
        // Always 200, including when no tag matches and the list is empty.
        ServerResponse<List<Tag>> serverresp = createServerResponse(models);
        return Response.ok().entity(serverresp).build();
    }
    
    /**
     * Creates a tag from the JSON body; both POST and PUT on the collection path reach this
     * method.
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/tagmodel/tags")
    @POST
    @PUT     // allow client to use PUT to access POST too
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    public Response create(@Context UriInfo uriInfo, 
                           Tag model) { 
        // The response is typed to Tag up front so the validation-failure branch can return it
        // carrying only the validator messages, with no content set.
        ServerResponse<Tag> serverresp = createServerResponse(Tag.class);
        
        // Firing cdi per-model validation event
        {
            // Firing cdi modelOperationEvent preValidateEvent
            ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo,
                                                                               getRequestUser(),
                                                                               ModelOperationEventType.PRE_VALIDATE,
                                                                               model, // model as input data for PRE_VALIDATE
                                                                               null);
            // PRE_VALIDATE is fired outside the try, so a ModelValidationRuntimeException from its
            // observers is not turned into a 400 here, and its observers run even when validation
            // later fails.
            modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                              new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                                      .fire(preValidateEventData);
            
            // Firing cdi ModelValidationEvent carrying the model data to validate
            try {
                // PRE_CREATE with MethodType.POST tells validators this is a creation, unlike
                // update which sends PRE_UPDATE with PUT, so the same TAG validators can apply
                // different rules.
                ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                                                                                  ModelOperationEventType.PRE_CREATE,
                                                                                  MethodType.POST,
                                                                                  ModelValidationOperatingType.PER_MODEL,
                                                                                  model);
                // Only validators qualified for Tag models and ModelValidationEventType.TAG
                // receive the incoming body.
                modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                                   new ModelValidationEventLiteral(ModelValidationEventType.TAG))
                                           .fire(validateEventData);
            }
            catch (ModelValidationRuntimeException  mve) {
                // The validator messages replace the response messages, and returning here skips
                // PRE_CREATE, persistence and POST_CREATE entirely.
                serverresp.setResponseMessages(mve.getValidationErrorMessages());
                return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
            }
        }
        
        // Fire modelOperationEvent PRE_CREATE event
        ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo,
                                                                         getRequestUser(),
                                                                         ModelOperationEventType.PRE_CREATE,
                                                                         model, // model as input data for PRE_CREATE
                                                                         null);
        // Fired only after validation passes, with the unsaved incoming model as input, so
        // observers run before anything is written.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                          new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE))
                                  .fire(preCreateEventData);
        
        // From here on, the events, response content and message name all use the Tag the
        // persister returns, not the request body.
        Tag newmodel = modelPersister.create(model);
        
        // POST_CREATE takes a list of output models, so the single new tag is wrapped in a
        // one-element list.
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add(newmodel);
        
        // Fire modelOperationEvent POST_CREATE event
        ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo,
                                                                          getRequestUser(),
                                                                          ModelOperationEventType.POST_CREATE,
                                                                          newmodel, // model as input there of is in fact the output data for POST_CREATE
                                                                          outputmodels);
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                          new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE))
                                  .fire(postCreateEventData);
        
        serverresp.setContent(newmodel);
        // The info message IRCF0600I gets the localized tag label and the new name; the label uses
        // the user's locale while the message text uses the HTTP request's locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0600I", 
                                                                       new Object[] {ModelNameUtil.getDisplayLabelOfTag(getRequestUser().getLocale()), 
                                                                                     newmodel.getName()}, 
                                                                       getRequest().getLocale()), 
                                            null);
        // A successful create answers 200 with the stored tag as content.
        return Response.ok().entity(serverresp).build();
    }
    
    /**
     * Updates a tag from the JSON body, using the same order as create: PRE_VALIDATE, validation,
     * PRE_UPDATE, persist, POST_UPDATE, response.
     */
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/tagmodel/tags/{id}")
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    @PUT
    public Response update(@Context UriInfo uriInfo, 
                           Tag model) { 
        // Created before validation for the same reason as in create: the 400 branch needs a typed
        // response to carry its messages.
        ServerResponse<Tag> serverresp = createServerResponse(Tag.class);
        
        // Firing cdi per-model validation event
        {
            // Firing cdi modelOperationEvent preValidateEvent event
            ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo,
                                                                               getRequestUser(),
                                                                               ModelOperationEventType.PRE_VALIDATE,
                                                                               model, // model as input data for PRE_VALIDATE
                                                                               null);
            // As in create, this PRE_VALIDATE fire is outside the try, so an exception from its
            // observers is not caught here.
            modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                              new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE))
                                      .fire(preValidateEventData);
            
            // Firing cdi ModelValidationEvent carrying the model data to validate
            try {
                // PRE_UPDATE with MethodType.PUT marks this as an update for the TAG validators.
                ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                                                                                  ModelOperationEventType.PRE_UPDATE,
                                                                                  MethodType.PUT,
                                                                                  ModelValidationOperatingType.PER_MODEL,
                                                                                  model);
                modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                                   new ModelValidationEventLiteral(ModelValidationEventType.TAG))
                                       .fire(validateEventData);
            }
            catch (ModelValidationRuntimeException  mve) {
                // Returning here skips PRE_UPDATE, the persister call and POST_UPDATE.
                serverresp.setResponseMessages(mve.getValidationErrorMessages());
                return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
            }
        }
        
        // Firing cdi modelOperationEvent preUpdate event
        ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo,
                                                                         getRequestUser(),
                                                                         ModelOperationEventType.PRE_UPDATE,
                                                                         model, // model as input data for PRE_UPDATE
                                                                         null);
        // Fired only after validation passes, with the incoming model before it is written.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                          new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE))
                                  .fire(preUpdateEventData);
        
        // The returned Tag, not the request body, is what POST_UPDATE observers and the client
        // receive.
        Tag updatedmodel = modelPersister.update(model);
        
        // A one-element output list for the POST_UPDATE event.
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add(updatedmodel);
        
        // Fire modelOperationEvent POST_UPDATE event
        ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo,
                                                                          getRequestUser(),
                                                                          ModelOperationEventType.POST_UPDATE,
                                                                          updatedmodel,
                                                                          outputmodels);
        // POST_UPDATE observers see the stored result both as the input model and inside the
        // output list.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                          new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE))
                                          .fire(postUpdateEventData);
        
        serverresp.setContent(updatedmodel);
        // Info message IRCF0602I; as in create, the label follows the user's locale and the text
        // follows the request's locale.
        serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0602I", 
                                                                       new Object[] {ModelNameUtil.getDisplayLabelOfTag(getRequestUser().getLocale()), 
                                                                                     updatedmodel.getName()}, 
                                                                       getRequest().getLocale()), 
                                          null);
        
        // A successful update answers 200 with the updated tag as content.
        return Response.ok().entity(serverresp).build();
    }
    
    /**
     * Deletes the tag with the given id at the revision given by the rev query parameter; a
     * missing tag gives 400, a rejected validation gives 400, a failed delete gives 500, and
     * success gives 200.
     */
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/tagmodel/tags/{id}")
    @DELETE
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    public Response delete(@Context UriInfo uriInfo,
                           @PathParam("id") String _id,
                           @QueryParam("rev") String _rev) {
        // Both values are required; if either is missing or empty per StringUtil.isEmpty, nothing
        // is looked up and no event fires.
        if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
            throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
        }
        // Content is a Boolean: false for an unknown id or a failed delete, true on success.
        ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
        
        // The stored tag is fetched before validation so validators and observers see the full
        // stored model, not just an id.
        Optional<Tag> optModel = modelPersister.find(_id);
        if (!optModel.isPresent()) {
            serverresp.setContent(false);
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", 
                                                                            new Object[] {ModelNameUtil.getDisplayLabelOfTag(getRequestUser().getLocale())}, 
                                                                            getRequestUser().getLocale()), 
                                                                            null);
            // An unknown id is answered with 400 and content false rather than 404, and no events
            // fire.
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }
        Tag model = optModel.get();
        
        // Firing cdi per-model validation event
        try {
            // Unlike create and update, no PRE_VALIDATE event is fired, and validators get the
            // stored tag, whose revision has not yet been replaced by the one from the query
            // string.
            ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
                                                                              ModelOperationEventType.PRE_DELETE,
                                                                              MethodType.DELETE,
                                                                              ModelValidationOperatingType.PER_MODEL,
                                                                              model);
            modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                               new ModelValidationEventLiteral(ModelValidationEventType.TAG))
                                   .fire(validateEventData);
        }
        catch (ModelValidationRuntimeException  mve) {
            // Returning here skips PRE_DELETE and the delete itself.
            serverresp.setResponseMessages(mve.getValidationErrorMessages());
            return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
        }
        
        // Firing cdi modelOperation preDelete event
        ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo,
                                                                         getRequestUser(),
                                                                         ModelOperationEventType.PRE_DELETE,
                                                                         model,
                                                                         null);
        // PRE_DELETE observers also see the stored revision, because set_rev runs after this fire.
        modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                          new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE))
                                  .fire(preDeleteEventData);
        
        // The delete uses the stored model as fetched, at the revision from the query string.
        model.set_rev(_rev);
        // A false result skips POST_DELETE, so POST_DELETE observers are told only about tags that
        // were actually deleted.
        boolean result = modelPersister.delete(model);
        
        // Firing cdi modelOperation postDelete event
        if (result) {
            ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo,
                                                                              getRequestUser(),
                                                                              ModelOperationEventType.POST_DELETE,
                                                                              model,
                                                                              null);
            modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Tag),
                                              new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE))
                                      .fire(postDeleteEventData);
        }
        
        // The delete outcome becomes the response content on both branches below.
        serverresp.setContent(result);
        if (result) {
            // Info message IRCF0604I with the tag label and name; here both the label and the text
            // use the user's locale.
            serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I",
                                                                           new Object[] {ModelNameUtil.getDisplayLabelOfTag(getRequestUser().getLocale()), 
                                                                                         model.getName()}, 
                                                                           getRequestUser().getLocale()), 
                                              null);
            return Response.ok().entity(serverresp).build();
        }
        else {
            serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", 
                                                                            new Object[] {ModelNameUtil.getDisplayLabelOfTag(getRequestUser().getLocale()), 
                                                                                          model.getName()}, 
                                                                            getRequestUser().getLocale()), 
                                               null);
            // A delete the persister reports as unsuccessful answers 500 with error message
            // IRCF0605E naming the tag.
            return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
        }
    }
}
