/*
 * Serves attribute type configuration models over REST: an existence check and its HEAD twin,
 * filtered listing, create, update, delete, lock and unlock. Create and update follow the same
 * sequence: a PRE_VALIDATE operation event, then a validation event qualified as ATTRIBUTE_TYPE
 * whose ModelValidationRuntimeException becomes a 400, then the PRE_ operation event, the
 * persister call, the POST_ operation event and a localized info message. Delete skips
 * PRE_VALIDATE, and lock and unlock skip validation. Every operation event is qualified with
 * ModelCategory.Config, and each response body is a ServerResponse envelope.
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
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.AttributeTypePersister;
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

@Path("/")
@RequestScoped
public class AttributeTypeService
        extends AbstractService {

    /**
     * Operation events are fired through select() with a Config category qualifier plus the event
     * type, so an observer receives only the phase it is qualified for.
     */
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;

    /**
     * A synchronous observer may throw ModelValidationRuntimeException out of fire(). The try
     * blocks around fire() depend on that exception reaching them to reject the request.
     */
    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;

    /**
     * The only storage access: find by id or by query, create, update (also used for lock and
     * unlock) and delete.
     */
    @Inject
    protected AttributeTypePersister modelPersister;

    /**
     * Turns the raw filter query string from find() into a ModelQuery.
     */
    @Inject
    protected ModelQueryFactory modelQueryFactory;

    /**
     * Always answers 200 with a Boolean content; a missing model gives false, not 404. An absent
     * byName parameter binds to false, so the path segment is treated as an id by default.
     */
    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes/{idOrName}/exists" )
    @GET
    public Response exists(@Context final UriInfo uriInfo,
            @PathParam("idOrName") final String idOrName,
            @QueryParam("byName") final boolean byname) {

        if( byname ) {
            // Looks up a Config-category model by exact name. The limit of 1 is enough because
            // only emptiness of the result is checked.
            ModelQuery query = ModelQuery.newInstance();
            query.addSelectorModelCategoryEqualTo( ModelCategory.Config );
            query.addSelectorNameEqualTo( idOrName );
            query.getOptions().limit( 1 );

            List<AttributeType> models = modelPersister.find( query );
            ServerResponse<Boolean> serverresp = createServerResponse( Boolean.valueOf( !models.isEmpty() ) );

            return Response.ok().entity( serverresp ).build();
        }
        else { // by id
            final String _id = idOrName;
            // Id lookup returns an Optional, and its presence is the answer.
            Optional<AttributeType> optmodel = modelPersister.find( _id );

            ServerResponse<Boolean> serverresp = createServerResponse( Boolean.valueOf( optmodel.isPresent() ) );
            return Response.ok().entity( serverresp ).build();
        }
    }

    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes/{idOrName}" )
    @HEAD
    public Response head(@Context final UriInfo uriInfo,
            @PathParam("idOrName") final String idOrName,
            @QueryParam("byName") final boolean byname) {

        // Runs the full exists() lookup and lets createHeadResponse turn that GET response into
        // the HEAD form.
        return createHeadResponse(exists(uriInfo, idOrName, byname));
    }

    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes" )
    @GET
    @Compress
    public Response find(@Context final UriInfo uriInfo,
            @QueryParam("filter") final String filter) {

        // PRE_FIND carries neither an input model nor results; observers only see the request URI
        // and user.
        ModelOperationEvent preFindEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null );
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_FIND ) ).fire( preFindEventData );

        // The filter string, possibly absent, is handed unchanged to the factory, which decides
        // what an empty or missing filter selects.
        ModelQuery query = modelQueryFactory.buildQuery( filter );

        List<AttributeType> models = modelPersister.find( query );

        // POST_FIND receives the same list that is returned, so an observer that changes that list
        // object changes the response.
        ModelOperationEvent postFindEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast( models ) );
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.POST_FIND ) ).fire( postFindEventData );

        ServerResponse<List<AttributeType>> serverresp = createServerResponse( models );
        return Response.ok().entity( serverresp ).build();
    }

    /**
     * Bound to both POST and PUT on the collection path, so a PUT without an id creates rather
     * than updates. Only SuperUser or Administrator users may call it.
     */
    @Consumes ( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes" )
    @POST
    @PUT
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    public Response create(@Context final UriInfo uriInfo,
            final AttributeType model) {

        // The envelope is typed up front so the validation failure path can return it with
        // messages and no content.
        ServerResponse<AttributeType> serverresp = createServerResponse( AttributeType.class );

        // dispatch pre_validate event

        ModelOperationEvent preValidateEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null );
        // Fired before validation, so any observer that changes the model does so before the
        // validators see it.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_VALIDATE ) ).fire( preValidateEventData );

        // dispatch pre_create event and check the validation errors

        try {
            // Validation runs per model with the PRE_CREATE phase and POST method, letting
            // validators distinguish create from update and delete.
            ModelValidationEvent validateEventData =
                    new ModelValidationEvent( getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model );
            modelValidationEventEmitter.select(
                    new ModelCategoryLiteral( ModelCategory.Config ),
                    new ModelValidationEventLiteral( ModelValidationEventType.ATTRIBUTE_TYPE ) ).fire( validateEventData );
        }
        catch( ModelValidationRuntimeException mve ) {
            // The validator's messages become the response messages, and the method returns before
            // PRE_CREATE or any write.
            serverresp.setResponseMessages( mve.getValidationErrorMessages() );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // dispatch pre_create event

        ModelOperationEvent preCreateEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null );
        // Reached only after validation passed.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_CREATE ) ).fire( preCreateEventData );

        // creation

        AttributeType newmodel = modelPersister.create( model );

        // The persisted model returned by create(), not the request body, is what POST_CREATE and
        // the response carry.
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add( newmodel );

        // dispatch post_create event

        ModelOperationEvent postCreateEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels );
        // POST_CREATE gets the new model both as the subject and as the single element of the
        // output list.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.POST_CREATE ) ).fire( postCreateEventData );

        // return

        serverresp.setContent( newmodel );
        // The type label uses the user's locale while the message text uses the HTTP request's
        // locale.
        serverresp.addInfoResponseMessage(
                msgtext.getMessageTextSafely(
                        "IRCF0600I", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ), newmodel.getName() },
                        getRequest().getLocale() ), null );
        return Response.ok().entity( serverresp ).build();
    }

    /**
     * The {id} segment only selects this route; the persister is given the request body model.
     * Restricted to SuperUser or Administrator users.
     */
    @Consumes ( MediaType.APPLICATION_JSON)
    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes/{id}" )
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    @PUT
    public Response update(@Context final UriInfo uriInfo,
            final AttributeType model) {

        // Typed envelope so the 400 validation path can return messages without content.
        ServerResponse<AttributeType> serverresp = createServerResponse( AttributeType.class );

        // dispatch pre_validate event

        ModelOperationEvent preValidateEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null );
        // As in create, PRE_VALIDATE precedes validation so observer changes are validated.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_VALIDATE ) ).fire( preValidateEventData );

        // dispatch pre_update event and check the validation errors

        try {
            // Same validation channel as create, distinguished by the PRE_UPDATE phase and PUT
            // method.
            ModelValidationEvent validateEventData =
                    new ModelValidationEvent( getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model );
            modelValidationEventEmitter.select(
                    new ModelCategoryLiteral( ModelCategory.Config ),
                    new ModelValidationEventLiteral( ModelValidationEventType.ATTRIBUTE_TYPE ) ).fire( validateEventData );
        }
        catch( ModelValidationRuntimeException mve ) {
            // Rejection happens before PRE_UPDATE fires and before anything is written.
            serverresp.setResponseMessages( mve.getValidationErrorMessages() );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // dispatch pre_update event

        ModelOperationEvent preUpdateEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null );
        // Reached only after validation passed.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_UPDATE ) ).fire( preUpdateEventData );

        // update

        AttributeType updatedmodel = modelPersister.update( model );

        // The model returned by update() is used from here on, so the response reflects what the
        // persister stored.
        List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
        outputmodels.add( updatedmodel );

        // dispatch post_update event

        ModelOperationEvent postUpdateEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels );
        // POST_UPDATE receives the updated model as subject and as the single output element.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.POST_UPDATE ) ).fire( postUpdateEventData );

        // return

        serverresp.setContent( updatedmodel );
        // Label in the user's locale, message text in the request's locale, as in create.
        serverresp.addInfoResponseMessage(
                msgtext.getMessageTextSafely(
                        "IRCF0602I", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ), updatedmodel.getName() },
                        getRequest().getLocale() ), null );
        return Response.ok().entity( serverresp ).build();
    }

    /**
     * Both the id and the rev query parameter are required. The stored model is loaded, validated
     * for deletion, given the caller's rev and then deleted.
     */
    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes/{id}" )
    @DELETE
    @RequireEitherUserModelTypePermission(values={UserModelType.SuperUser, UserModelType.Administrator})
    public Response delete(@Context final UriInfo uriInfo,
            @PathParam("id") final String _id,
            @QueryParam("rev") final String _rev) {

        // A missing or empty id or rev is rejected with 400 by throwing, not by returning an
        // envelope.
        if( StringUtil.isEmpty( _id ) || StringUtil.isEmpty( _rev ) ) {
            throw new ServiceRuntimeException( Status.BAD_REQUEST, msgtext.getMessageTextSafely( "IRCF0608E", getRequestUser().getLocale() ) );
        }

        // Content is a Boolean telling whether the delete happened.
        ServerResponse<Boolean> serverresp = createServerResponse( Boolean.class );

        // existence check

        Optional<AttributeType> optModel = modelPersister.find( _id );

        // An unknown id answers 400 with content false and no events fired.
        if( !optModel.isPresent() ) {
            serverresp.setContent( Boolean.valueOf( false ) );
            serverresp.addErrorResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ) }, getRequestUser().getLocale() ), null );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // Validation and events work on the stored model, not on data from the request.
        AttributeType model = optModel.get();

        // dispatch pre_delete event and check the validation errors

        try {
            // Deletion validation uses PRE_DELETE and DELETE; unlike create and update, no
            // PRE_VALIDATE event precedes it.
            ModelValidationEvent validateEventData =
                    new ModelValidationEvent( getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model );
            modelValidationEventEmitter.select(
                    new ModelCategoryLiteral( ModelCategory.Config ),
                    new ModelValidationEventLiteral( ModelValidationEventType.ATTRIBUTE_TYPE ) ).fire( validateEventData );
        }
        catch( ModelValidationRuntimeException mve ) {
            // A validation failure returns 400 before PRE_DELETE and before the model is touched.
            serverresp.setResponseMessages( mve.getValidationErrorMessages() );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // dispatch pre_delete event

        ModelOperationEvent preDeleteEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null );
        // Fired after validation, so observers see only deletions about to be attempted.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_DELETE ) ).fire( preDeleteEventData );

        // delete

        model.set_rev( _rev );
        // The caller's rev replaces the stored one before deleting, so the persister acts on the
        // revision the client supplied.
        boolean result = modelPersister.delete( model );

        // POST_DELETE fires only when the persister reports success.
        if( result ) {
            // dispatch post_delete event
            ModelOperationEvent postDeleteEventData =
                    new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.POST_DELETE, model, null );
            modelOperationEventEmitter.select(
                    new ModelCategoryLiteral( ModelCategory.Config ),
                    new ModelOperationEventLiteral( ModelOperationEventType.POST_DELETE ) ).fire( postDeleteEventData );
        }

        // return

        serverresp.setContent( Boolean.valueOf( result ) );

        // Success gives 200 with content true and IRCF0604I.
        if( result ) {
            serverresp.addInfoResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0604I", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ), model.getName() },
                            getRequestUser().getLocale() ), null );

            return Response.ok().entity( serverresp ).build();
        }
        else {
            // A false from the persister gives 500 with content false and IRCF0605E; all message
            // text here uses the user's locale.
            serverresp.addErrorResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0605E", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ), model.getName() },
                            getRequestUser().getLocale() ), null );

            return Response.status( Status.INTERNAL_SERVER_ERROR ).entity( serverresp ).build();
        }
    }

    /**
     * Sets the locked flag through a normal update, with no validation event. Restricted to
     * Administrator or SuperUser users.
     */
    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes/{id}/lock" )
    @PUT
    @RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
    public Response lock(@Context final UriInfo uriInfo,
            @PathParam("id") final String _id) {

        // A missing or empty id is rejected by throwing a 400 ServiceRuntimeException.
        if( StringUtil.isEmpty( _id ) ) {
            throw new ServiceRuntimeException( Status.BAD_REQUEST, msgtext.getMessageTextSafely( "IRCF0610E", getRequestUser().getLocale() ) );
        }

        // Content becomes the model after the lock, or the current model when it is already
        // locked.
        ServerResponse<AttributeType> serverresp = createServerResponse( AttributeType.class );

        // existence check

        Optional<AttributeType> optModel = modelPersister.find( _id );

        // An unknown id gives 400 with null content.
        if( !optModel.isPresent() ) {
            serverresp.setContent( null );
            serverresp.addErrorResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ) }, getRequestUser().getLocale() ), null );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // The stored model is what gets modified and saved, so only the locked flag differs from
        // what was loaded.
        AttributeType model = optModel.get();

        // Locking an already locked model is an error, 400 with the current model, and no events
        // fire.
        if( model.isLocked() ) {
            serverresp.setContent( model );
            serverresp.addErrorResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0611E", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ) }, getRequestUser().getLocale() ), null );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // dispatch pre_lock event

        ModelOperationEvent preLockEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null );
        // PRE_LOCK sees the model while it is still unlocked.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_LOCK ) ).fire( preLockEventData );

        // lock

        model.setLocked( true );
        // Reassigned so POST_LOCK and the response carry the model returned by update().
        model = this.modelPersister.update( model );

        // dispatch post_lock event

        ModelOperationEvent postLockEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null );
        // POST_LOCK receives the saved model with no output list.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.POST_LOCK ) ).fire( postLockEventData );

        // return

        serverresp.setContent( model );
        // The message text uses the request's locale, as in create and update.
        serverresp.addInfoResponseMessage(
                msgtext.getMessageTextSafely(
                        "IRCF0615I", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ), model.getName() },
                        getRequest().getLocale() ), null );

        return Response.ok().entity( serverresp ).build();
    }

    /**
     * Mirror of lock() on the same path with DELETE, clearing the locked flag through a normal
     * update with no validation event.
     */
    @Produces( MediaType.APPLICATION_JSON )
    @Path( "/configmodel/attributetypes/{id}/lock" )
    @DELETE
    @RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
    public Response unlock(@Context final UriInfo uriInfo,
            @PathParam("id") final String _id) {

        // A missing or empty id is rejected by throwing a 400, with the same message as lock().
        if( StringUtil.isEmpty( _id ) ) {
            throw new ServiceRuntimeException( Status.BAD_REQUEST, msgtext.getMessageTextSafely( "IRCF0610E", getRequestUser().getLocale() ) );
        }

        // Content becomes the model after unlocking, or the current model when it is not locked.
        ServerResponse<AttributeType> serverresp = createServerResponse( AttributeType.class );

        // existence check

        Optional<AttributeType> optModel = modelPersister.find( _id );

        // An unknown id gives 400 with null content.
        if( !optModel.isPresent() ) {
            serverresp.setContent( null );
            serverresp.addErrorResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ) }, getRequestUser().getLocale() ), null );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // The stored model is changed only in its locked flag before saving.
        AttributeType model = optModel.get();

        // Unlocking a model that is not locked is an error, 400 with the current model, and no
        // events fire.
        if( !model.isLocked() ) {
            serverresp.setContent( model );
            serverresp.addErrorResponseMessage(
                    msgtext.getMessageTextSafely(
                            "IRCF0612E", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ) }, getRequestUser().getLocale() ), null );
            return Response.status( Status.BAD_REQUEST ).entity( serverresp ).build();
        }

        // dispatch pre_unlock event

        ModelOperationEvent preUnlockEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null );
        // PRE_UNLOCK sees the model while it is still locked.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.PRE_UNLOCK ) ).fire( preUnlockEventData );

        // unlock

        model.setLocked( false );
        // Reassigned so POST_UNLOCK and the response reflect what update() returned.
        model = this.modelPersister.update( model );

        // dispatch post_unlock event

        ModelOperationEvent postUnlockEventData =
                new ModelOperationEvent( uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null );
        // POST_UNLOCK receives the saved model with no output list.
        modelOperationEventEmitter.select(
                new ModelCategoryLiteral( ModelCategory.Config ),
                new ModelOperationEventLiteral( ModelOperationEventType.POST_UNLOCK ) ).fire( postUnlockEventData );

        // return

        serverresp.setContent( model );
        // The message text uses the request's locale, matching lock().
        serverresp.addInfoResponseMessage(
                msgtext.getMessageTextSafely(
                        "IRCF0616I", new Object[] { ModelNameUtil.getDisplayLabelOfAttributeType( getRequestUser().getLocale() ), model.getName() },
                        getRequest().getLocale() ), null );

        return Response.ok().entity( serverresp ).build();
    }

}
