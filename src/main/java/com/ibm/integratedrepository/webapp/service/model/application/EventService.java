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
import com.ibm.integratedrepository.webapp.model.application.Event;
import com.ibm.integratedrepository.webapp.model.application.EventPersister;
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
 * RESTful service implementation for Events
 */
@Path("/")
@RequestScoped
public class EventService extends AbstractService
{
	@Inject
	protected javax.enterprise.event.Event<ModelOperationEvent> modelOperationEventEmitter;

	@Inject
	protected javax.enterprise.event.Event<ModelValidationEvent> modelValidationEventEmitter;

	@Inject
	protected EventPersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/**
	 * Determines if a model with the specified ID, or name, exists.
	 *
	 * @param uriInfo URI information
	 * @param idOrName ID or name of the model
	 * @param byname Flag - uses idOrName as name field if set to true, otherwise as the ID field
	 * @return true if a model with the specified id exists
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events/{idOrName}/exists")
	@GET
	public Response exists(final @Context UriInfo uriInfo,
			@PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname)
	{
		// By name, the lookup is limited to the Application category and to one hit, because only
		// existence matters; an empty result list answers false.
		if(byname) {
			ModelQuery query = ModelQuery.newInstance();
			query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
			query.addSelectorNameEqualTo(idOrName);
			query.getOptions().limit(1);
			List<Event> models = modelPersister.find(query);
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
			return Response.ok().entity(serverresp).build();
		}

		//	otherwise, byname is false
		String _id = idOrName;
		// By ID, an empty Optional answers false; both branches return 200, with the answer
		// carried in the body.
		Optional<Event> optmodel = modelPersister.find(_id);
		ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Determines if a model with the specified ID, or name, exists.
	 * This is the same as exists(), for HTTP HEAD requests.
	 *
	 * @param uriInfo URI information
	 * @param idOrName ID or name of the model
	 * @param byname Flag - uses idOrName as name field if set to true, otherwise as the ID field
	 * @return true if a model with the specified id exists
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events/{idOrName}")
	@HEAD
	public Response head(final @Context UriInfo uriInfo,
			@PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname)
	{
		// HEAD shares the exists logic and answers 404 when the model is missing.
		return createHeadResponse(exists(uriInfo, idOrName, byname));
	}

	/**
	 * Find all models that match a specified query criteria
	 *
	 * @param uriInfo URI information
	 * @param filter Query criteria
	 * @return All models that match a specified query criteria
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events")
	@GET
	@Compress
	public Response find(final @Context UriInfo uriInfo,
			@QueryParam("filter") String filter)
	{
		//	emit PRE FIND event
		ModelOperationEvent preFindEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_FIND,
									 null,
									 null );
		// PRE FIND fires before the filter is parsed, so observers run even when the query later
		// fails to build.
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND) )
			.fire(preFindEventData);

		// The raw filter string is handed to the factory; how a null or empty filter is read is up
		// to the factory.
		ModelQuery query = modelQueryFactory.buildQuery(filter);
		List<Event> models = modelPersister.find(query);

		//	emit POST FIND event
		ModelOperationEvent postFindEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.POST_FIND,
									 null,
									 CastUtil.automaticCast(models) );
		// POST FIND observers receive the same list that is returned to the caller.
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND) )
			.fire(postFindEventData);

		//	return result of operation
		ServerResponse<List<Event>> serverresp = createServerResponse(models);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Creates a model
	 *
	 * @param uriInfo URI information
	 * @param model Model to create
	 * @return Response containing the created model
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events")
	@POST
	@PUT
	@RejectEitherUserModelTypePermission(values = UserModelType.Viewer)
	public Response create(final @Context UriInfo uriInfo,
			Event model)
	{
		// The response is created up front so the validation failure path can fill it with
		// messages.
		ServerResponse<Event> serverresp = createServerResponse(Event.class);

		//	emit PRE VALIDATE event
		ModelOperationEvent preValidateEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_VALIDATE,
									 model,
									 null );
		// PRE VALIDATE fires before validation, so observers may act on the model before the
		// validation observers see it.
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE) )
			.fire(preValidateEventData);

		//	emit per model validation event
		try {
			ModelValidationEvent validateEventData =
				new ModelValidationEvent( getRequestUser(),
										  ModelOperationEventType.PRE_CREATE,
										  MethodType.POST,
										  ModelValidationOperatingType.PER_MODEL,
										  model );
			// Validation runs as the PRE CREATE operation with the POST method, so create rules
			// can be told apart from update and delete rules.
			modelValidationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
					new ModelValidationEventLiteral(ModelValidationEventType.EVENT) )
				.fire(validateEventData);
		}
		catch(ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		//	emit PRE CREATE event
		ModelOperationEvent preCreateEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_CREATE,
									 model,
									 null );
		// PRE CREATE fires only after validation passed and immediately before persisting.
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE) )
			.fire(preCreateEventData);

		// The persisted model is kept separately from the input; the response and POST CREATE
		// carry the persisted one.
		Event newmodel = modelPersister.create(model);

		//	emit POST CREATE event
		List<AbstractModel> outputmodels = new ArrayList<>();
		// The output list holds the single created model, matching the list shape used by POST
		// FIND.
		outputmodels.add(newmodel);
		ModelOperationEvent postCreateEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.POST_CREATE,
									 newmodel,
									 outputmodels );

		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE) )
			.fire(postCreateEventData);

		serverresp.setContent(newmodel);
		// The success message is formatted with the request locale, while the display label uses
		// the user locale.
		serverresp.addInfoResponseMessage(
			msgtext.getMessageTextSafely(
				"IRCF0600I",
				new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()),
							  newmodel.getName() },
				getRequest().getLocale()),
			null );

		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Updates a model
	 *
	 * @param uriInfo URI information
	 * @param model Model to update
	 * @return Response containing the updated model
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events/{id}")
	@RejectEitherUserModelTypePermission(values = UserModelType.Viewer)
	@PUT
	public Response update(@Context UriInfo uriInfo,
			Event model)
	{
		ServerResponse<Event> serverresp = createServerResponse(Event.class);

		//	emit PRE VALIDATE event
		ModelOperationEvent preValidateEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_VALIDATE,
									 model,
									 null );
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE) )
			.fire(preValidateEventData);

		//	emit per model validation event
		try {
			ModelValidationEvent validateEventData =
				new ModelValidationEvent( getRequestUser(),
										  ModelOperationEventType.PRE_UPDATE,
										  MethodType.PUT,
										  ModelValidationOperatingType.PER_MODEL,
										  model );
			// Validation runs as the PRE UPDATE operation with the PUT method.
			modelValidationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
					new ModelValidationEventLiteral(ModelValidationEventType.EVENT) )
				.fire(validateEventData);
		}
		catch(ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		//	emit pre update event
		ModelOperationEvent preUpdateEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_UPDATE,
									 model,
									 null );
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE) )
			.fire(preUpdateEventData);

		// The update acts on the model in the request body.
		Event updatedmodel = modelPersister.update(model);

		//	emit POST UPDATE event
		List<AbstractModel> outputmodels = new ArrayList<>();
		outputmodels.add(updatedmodel);
		ModelOperationEvent postUpdateEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.POST_UPDATE,
									 updatedmodel,
									 outputmodels );
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE) )
			.fire(postUpdateEventData);

		serverresp.setContent(updatedmodel);
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0602I",
						new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()),
									  updatedmodel.getName() },
						getRequest().getLocale()),
					null);

		return Response.ok().entity(serverresp).build();
	}


	/**
	 * Deletes a model
	 * Both the ID and the revision token of the model must be supplied.
	 *
	 * @param uriInfo URI information
	 * @param _id  ID of the model to delete
	 * @param _rev Revision token of the model
	 * @return 200 response if successfully deleted, 400 if the model is not found or fails validation,
	 *         otherwise a 500 error is returned
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events/{id}")
	@DELETE
	@RejectEitherUserModelTypePermission(values = UserModelType.Viewer)
	public Response delete(final @Context UriInfo uriInfo,
			@PathParam("id") String _id,
			@QueryParam("rev") String _rev)
	{
		// Both the ID and the revision are required before any lookup; a missing one is reported
		// as a 400 through the exception.
		if(StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
				msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
		}

		ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);

		//	attempt to fetch the model
		Optional<Event> optModel = modelPersister.find(_id);
		// An unknown ID is answered with content false and a 400, before any validation or event
		// fires.
		if(!optModel.isPresent()) {
			serverresp.setContent(false);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E",
							new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		Event model = optModel.get();

		//	emit per model validation event
		try {
			// Delete validation receives the stored model, not anything from the request, with the
			// PRE DELETE operation and DELETE method.
			ModelValidationEvent validateEventData =
				new ModelValidationEvent( getRequestUser(),
										  ModelOperationEventType.PRE_DELETE,
										  MethodType.DELETE,
										  ModelValidationOperatingType.PER_MODEL,
										  model );
			modelValidationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
					new ModelValidationEventLiteral(ModelValidationEventType.EVENT) )
				.fire(validateEventData);
		}
		catch(ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		//	emit PRE DELETE event
		ModelOperationEvent preDeleteEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_DELETE,
									 model,
									 null );
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE) )
			.fire(preDeleteEventData);

		// The delete is made against the revision supplied by the caller, so a stale revision is
		// not applied over a newer stored one.
		model.set_rev(_rev);
		boolean result = modelPersister.delete(model);

		// POST DELETE fires only when the persister reports success; on false the model stays
		// unflagged and the request ends with a 500.
		if(result) {
			// The flag is set on the in-memory copy so POST DELETE observers can tell the model is
			// gone; the persister is not asked to store it.
			model.set_deleted(true);
			//	emit POST DELETE event
			ModelOperationEvent postDeleteEventData =
				new ModelOperationEvent( uriInfo,
										 getRequestUser(),
										 ModelOperationEventType.POST_DELETE,
										 model,
										 null );
			modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
					new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE) )
				.fire(postDeleteEventData);
		}

		// Content mirrors the persister result, so the caller gets false alongside the 500 when
		// the delete did not happen.
		serverresp.setContent(result);
		if(result) {
			serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
					"IRCF0604I",
					new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()),
								  model.getName() },
					getRequestUser().getLocale()),
				null );
			return Response.ok().entity(serverresp).build();
		}

		serverresp.addErrorResponseMessage(
				msgtext.getMessageTextSafely("IRCF0605E",
						new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()),
									  model.getName() },
						getRequestUser().getLocale()),
				null);
		return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
	}

	/**
	 * Locks a model
	 * Requires an Administrator or SuperUser, model types
	 *
	 * @param uriInfo URI information
	 * @param _id ID of the model to lock
	 * @return 400 response if the model is already locked, otherwise the model is returned
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events/{id}/lock")
	@PUT
	@RequireEitherUserModelTypePermission(values = { UserModelType.Administrator, UserModelType.SuperUser })
	public Response lock(@Context UriInfo uriInfo,
				@PathParam("id") String _id)
	{
		// An empty ID is rejected before any lookup.
		if(StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
				msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		ServerResponse<Event> serverresp = createServerResponse(Event.class);

		//	attempt to fetch the model
		Optional<Event> optModel = modelPersister.find(_id);
		// An unknown ID yields a 400 with null content.
		if(!optModel.isPresent()) {
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E",
							new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		Event model = optModel.get();

		//	if it is already locked, return a client error
		if(model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0611E",
							new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		//	emit PRE LOCK event
		ModelOperationEvent preLockEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_LOCK,
									 model,
									 null );
		// PRE LOCK fires only for a model that exists and is not yet locked.
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK) )
			.fire(preLockEventData);

		//	set lock flag
		model.setLocked(true);
		// The persister's return value replaces the local model, so POST LOCK observers and the
		// response see the stored state rather than the pre-update copy.
		model = modelPersister.update(model);

		//	emit POST LOCK event
		ModelOperationEvent postLockEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.POST_LOCK,
									 model,
									 null );
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK) )
			.fire(postLockEventData);

		serverresp.setContent(model);
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0615I",
						new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()),
									  model.getName() },
						getRequest().getLocale()),
					null);

		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Unlocks a model
	 * Requires an Administrator or SuperUser, model types
	 *
	 * @param uriInfo URI information
	 * @param _id ID of the model to unlock
	 * @return 400 response if the model is already unlocked, otherwise the the model is returned
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/events/{id}/lock")
	@DELETE
	@RequireEitherUserModelTypePermission(values = { UserModelType.Administrator, UserModelType.SuperUser })
	public Response unlock(@Context UriInfo uriInfo,
			@PathParam("id") String _id)
	{
		// An empty ID is rejected before any lookup.
		if(StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
				msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		ServerResponse<Event> serverresp = createServerResponse(Event.class);

		//	attempt to fetch a model
		Optional<Event> optModel = modelPersister.find(_id);
		// An unknown ID yields a 400 with null content.
		if(!optModel.isPresent()) {
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0606E",
							new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		Event model = optModel.get();

		//	if the model is already unlocked, then it cannot be unlocked again - return a client error
		if(!model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0612E",
							new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		//	emit PRE UNLOCK event
		ModelOperationEvent preUnlockEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.PRE_UNLOCK,
									 model,
									 null );
		// PRE UNLOCK fires only for a model that exists and is currently locked.
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK) )
			.fire(preUnlockEventData);

		//	clear lock flag
		model.setLocked(false);
		// The persister's return value replaces the local model, so POST UNLOCK observers and the
		// response carry the stored state.
		model = modelPersister.update(model);

		//	emit POST UNLOCK event
		ModelOperationEvent postUnlockEventData =
			new ModelOperationEvent( uriInfo,
									 getRequestUser(),
									 ModelOperationEventType.POST_UNLOCK,
									 model,
									 null );
		modelOperationEventEmitter.select( new ModelCategoryLiteral(ModelCategory.Application),
				new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK) )
			.fire(postUnlockEventData);

		serverresp.setContent(model);
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0616I",
						new Object[]{ ModelNameUtil.getDisplayLabelOfEvent(getRequestUser().getLocale()),
									  model.getName() },
						getRequest().getLocale()),
					null);

		return Response.ok().entity(serverresp).build();
	}
}
