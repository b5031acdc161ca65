/*
 * Serves the REST endpoints under /datamodel/entities for data-model entities
 * (ModelCategory.Data): existence checks, filtered queries, create, update, delete, and lock or
 * unlock. Create, update and delete fire a validation event before anything is stored, and a
 * ModelValidationRuntimeException thrown out of that fire is turned into a 400 response. A passing
 * request fires a PRE_* operation event, calls the EntityPersister, then fires the matching POST_*
 * event. Each event goes through CDI Event.select with a Data category qualifier plus an operation
 * or validation qualifier, so only observers bound to those qualifiers receive it. Results are
 * wrapped in a ServerResponse that carries localized info or error messages.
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
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.EntityPersister;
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

@Path("/")
@RequestScoped
public class EntityService extends AbstractService {
	/**
	 * Emitter for operation lifecycle events (PRE_/POST_ find, validate, create, update, delete,
	 * lock, unlock); the qualifiers are chosen at each fire call through select.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;
	
	/**
	 * Emitter for validation events; a ModelValidationRuntimeException thrown by an observer comes
	 * back out of fire, which is why every validation fire sits in a try block.
	 */
	@Inject
	protected Event<ModelValidationEvent> modelValidationEventEmitter;
	
	/**
	 * Storage access for entities, used here for find by id, find by query, create, update and
	 * delete.
	 */
	@Inject
	protected EntityPersister modelPersister;
	
	/**
	 * Turns the raw filter query string of the list endpoint into a ModelQuery.
	 */
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	/* GET; existence check */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/entities/{idOrName}/exists")
	@GET
	public Response exists(@Context UriInfo uriInfo,
			@PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname) {
		// With byName=true the path segment is a model name, not an id, so a lookup by id cannot
		// be used and a query is run instead.
		if(byname) {
			/* specified id is model name; existence check it by running a query */
			ModelQuery query = ModelQuery.newInstance();
			// Restricts the match to the Data category, so a model of another category with the
			// same name does not count as an existing entity.
			query.addSelectorModelCategoryEqualTo(ModelCategory.Data);
			query.addSelectorNameEqualTo(idOrName);
			// Only presence matters, so the query stops after the first match.
			query.getOptions().limit(1);
			List<Entity> models = modelPersister.find(query);
			// True when the query returned at least one entity, e.g. GET
			// /datamodel/entities/Customer/exists?byName=true answers true if any data model named
			// Customer exists.
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
			return Response.ok().entity(serverresp).build();
		}
		
		// Without byName the segment is taken as the stored id and looked up directly.
		String _id = idOrName;
		Optional<Entity> optmodel = modelPersister.find(_id);
		
		// The body is always 200 with a Boolean; a missing entity is reported as false, not as a
		// 404.
		ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
		return Response.ok().entity(serverresp).build();
	}

	/* HEAD; existence check */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/entities/{idOrName}")
	@HEAD
	public Response head(@Context UriInfo uriInfo, 
			@PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname) {
		// HEAD runs the same lookup as the exists endpoint and hands that complete response to
		// createHeadResponse.
		return createHeadResponse(exists(uriInfo, idOrName, byname));
	}
	

	/* GET; find(query) */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/entities")
	@GET
	@Compress
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {
		/* emit loading event */
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		// PRE_FIND is fired before the filter is parsed, with neither an input model nor output
		// models.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);

		// The filter string is passed through unchanged; how an absent or malformed filter is
		// handled is left to the factory.
		ModelQuery query = modelQueryFactory.buildQuery(filter);

		List<Entity> models = modelPersister.find(query);
		// POST_FIND observers get the found entities as output models after the query and before
		// they are wrapped into the response.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		
		ServerResponse<List<Entity>> serverresp = createServerResponse(models);
		return Response.ok().entity(serverresp).build();
	}
	
	/* POST/PUT; create */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/entities")
	@POST
	@PUT
	@RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
	public Response create(@Context UriInfo uriInfo, Entity model) {
		// The response is created before validation so the failure path can return it carrying
		// only messages and no content.
		ServerResponse<Entity> serverresp = createServerResponse(Entity.class);
		
		/* emit pre-validate event */
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		// PRE_VALIDATE observers see the incoming model before the validation observers check it.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);

		/* emit validation event */
		try {
			// Validation is tagged as a per-model PRE_CREATE for a POST, regardless of whether the
			// request came in as POST or PUT.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.ENTITY)).fire(validateEventData);
		} catch(ModelValidationRuntimeException mve) {
			/* validation errors occurred  */
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			// On validation failure nothing is persisted and neither PRE_CREATE nor POST_CREATE
			// fires; the caller gets 400 with the collected validation messages.
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* emit loading event */
		ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
		// PRE_CREATE fires only once validation has passed, immediately before the persister call.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);
		
		/* create data with persister */
		Entity newmodel = modelPersister.create(model);
		
		/* emit loaded event */
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		// The output list holds the entity returned by the persister, not the request body, so
		// POST_CREATE observers see the stored state.
		outputmodels.add(newmodel);
		
		// The new entity is passed both as the event's model and as its single output model.
		ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);
		
		serverresp.setContent(newmodel);
		// The IRCF0600I arguments are the entity display label in the user's locale and the new
		// name, while the message text itself is resolved in the request's locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0600I", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale()), newmodel.getName()}, getRequest().getLocale()), null);
		return Response.ok().entity(serverresp).build();
	}
	
	/* PUT; update */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/entities/{id}")
	@RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
	@PUT
	public Response update(@Context UriInfo uriInfo, Entity model) {
		// Update follows the same validate, pre-event, persist, post-event order as create; only
		// the event types, method type and message key differ.
		ServerResponse<Entity> serverresp = createServerResponse(Entity.class);
		
		/* emit pre-validate event */
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
		
		/* emit validation event */
		try {
			// Validation is tagged as a per-model PRE_UPDATE for a PUT so validation observers can
			// apply update-specific rules.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.ENTITY)).fire(validateEventData);
		} catch(ModelValidationRuntimeException mve) {
			/* validation errors occurred  */
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			// A validation failure returns 400 before PRE_UPDATE fires or the persister is called.
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* emit loading event */
		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
		// PRE_UPDATE receives the request body as the model, before it is written.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);
		
		/* update data with persister */
		Entity updatedmodel = modelPersister.update(model);

		/* emit loaded event */
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		// The output list holds the persister's returned entity so POST_UPDATE observers see the
		// stored version.
		outputmodels.add(updatedmodel);
		
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);
		
		serverresp.setContent(updatedmodel);
		// The success message IRCF0602I names the updated entity using the name from the
		// persister's returned entity.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0602I", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale()), updatedmodel.getName()}, getRequest().getLocale()), null);
		return Response.ok().entity(serverresp).build();
	}
	
	/* DELETE */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/entities/{id}")
	@DELETE
	@RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
	public Response delete(@Context UriInfo uriInfo, @PathParam("id") String _id, @QueryParam("rev") String _rev) {
		// Both the id and the rev query parameter are required; if either is missing the request
		// is rejected by throwing with 400 instead of returning a ServerResponse.
		if(StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
		}
		
		// The content of a delete response is a Boolean: true when deleted, false otherwise.
		ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
		
		/* find data model to be deleted */
		Optional<Entity> optModel = modelPersister.find(_id);
		
		/* data to be deleted is not found */
		if(!optModel.isPresent()) {
			// An unknown id yields content false and a 400 with the not-found message.
			serverresp.setContent(false);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* emit validation event */
		Entity model = optModel.get();
		// Validation runs against the stored entity loaded above, not against client data; unlike
		// create and update, no PRE_VALIDATE event is fired first.
		try {
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.ENTITY)).fire(validateEventData);
		} catch(ModelValidationRuntimeException mve) {
			/* validation errors occurred  */
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			// A validation failure stops the delete before PRE_DELETE fires, with content left
			// unset.
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* emit pre-deletion event */
		ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
		// PRE_DELETE observers see the stored entity before its revision is replaced by the
		// client's.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);

		/* delete data with persister */
		model.set_rev(_rev);
		// The revision from the query parameter replaces the stored one first, so the persister
		// receives the revision the client supplied.
		boolean result = modelPersister.delete(model);
		
		/* emit deleted event */
		if(result == true) {
			// The entity is flagged as deleted, and POST_DELETE fired, only when the persister
			// reports success.
			model.set_deleted(true);
			ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
			modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
		}
		
		// A false result from the persister is reported as a 500 with IRCF0605E rather than a 400.
		serverresp.setContent(result);
		if(result) {
			serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale()), model.getName()}, getRequestUser().getLocale()), null);
			return Response.ok().entity(serverresp).build();
		}
		serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale()), model.getName()}, getRequestUser().getLocale()), null);
		// Reached only when the persister returned false; the entity was found and passed
		// validation.
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
	}
	
	/* PUT; lock to read-only */
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value="/datamodel/entities/{id}/lock")
	@PUT
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})	
	public Response lock(@Context UriInfo uriInfo, @PathParam(value="id") String _id) {
		// Locking is restricted to Administrator or SuperUser, and an empty id is rejected with
		// 400 by throwing.
		if(StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}

		ServerResponse<Entity> serverresp = createServerResponse(Entity.class);
		
		/* find data model to be locked */
		Optional<Entity> optModel = modelPersister.find(_id);
		
		/* data to be locked is not found */
		if(!optModel.isPresent()) {
			// An unknown id returns 400 with null content.
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* already locked */
		Entity model = optModel.get();
		// Locking an already locked entity is an error: 400, with the current entity returned as
		// content.
		if(model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0611E", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* emit pre-lock event */
		ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
		// PRE_LOCK fires before the locked flag is changed, so observers still see the unlocked
		// state.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);

		/* lock request */
		model.setLocked(true);
		// The flag is persisted through a normal update, and the variable is reassigned so the
		// post event and the response carry the persister's returned entity.
		model = modelPersister.update(model);
		
		/* emit post-lock event */
		ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
		// POST_LOCK fires after the update and before the response is built.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);
		
		/* create response */
		serverresp.setContent(model);
		// IRCF0615I confirms the lock, resolved in the request's locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0615I", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale()), model.getName()}, getRequest().getLocale()), null);
		return Response.ok().entity(serverresp).build();
	}
	
	/* DELETE; unlock from read-only */
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value="/datamodel/entities/{id}/lock")
	@DELETE
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response unlock(@Context UriInfo uriInfo, @PathParam(value="id") String _id) {
		// Unlocking mirrors lock with the same roles and the same empty-id rejection.
		if(StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}

		ServerResponse<Entity> serverresp = createServerResponse(Entity.class);
		
		/* find data model to be unlocked */
		Optional<Entity> optModel = modelPersister.find(_id);
		
		/* data to be unlocked is not found */
		if(!optModel.isPresent()) {
			// An unknown id returns 400 with null content, as in lock.
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* not locked; no need to unlock */
		Entity model = optModel.get();
		// Unlocking an entity that is not locked is an error: 400, with the current entity
		// returned.
		if(!model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0612E", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale())}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* emit pre-unlock event */
		ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
		// PRE_UNLOCK fires while the entity is still marked locked.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);

		/* unlock request */
		model.setLocked(false);
		// Clearing the flag is stored through a normal update; the result replaces the local
		// entity for the event and the response.
		model = modelPersister.update(model);
		
		/* emit post-unlock event */
		ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
		// POST_UNLOCK fires after the update and before the response is built.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);
		
		/* create response */
		serverresp.setContent(model);
		// IRCF0616I confirms the unlock, resolved in the request's locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0616I", new Object[] {ModelNameUtil.getDisplayLabelOfEntity(getRequestUser().getLocale()), model.getName()}, getRequest().getLocale()), null);
		return Response.ok().entity(serverresp).build();
	}
}
