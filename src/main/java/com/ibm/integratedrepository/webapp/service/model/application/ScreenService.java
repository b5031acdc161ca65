/*
 * Exposes REST endpoints under /applicationmodel/screens to check existence, list, create, update,
 * delete, lock and unlock Screen models, storing them through the injected ScreenPersister. The
 * write methods share one sequence: obtain the model, fire a validation event and turn any
 * ModelValidationRuntimeException into a 400 response, fire a PRE_* operation event, call the
 * persister, fire the matching POST_* event, then wrap the result in a ServerResponse with a
 * localized message. Create and update also fire PRE_VALIDATE before validating. Lock and unlock
 * skip validation and instead check the stored locked flag. Every event is selected with the
 * Application category qualifier, so only observers bound to that category and event type receive
 * it.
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
import com.ibm.integratedrepository.webapp.model.application.Screen;
import com.ibm.integratedrepository.webapp.model.application.ScreenPersister;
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

/**
 * The class is mapped at the root and each method carries its full path. Request scope gives every
 * HTTP request its own instance, so the injected emitters and persister are never shared across
 * requests through this object.
 */
@Path("/")
@RequestScoped
public class ScreenService extends AbstractService {
	
	/**
	 * Operation events go out through select(category, event type), so an observer only hears the
	 * category and PRE_/POST_ type it is qualified for.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;

	/**
	 * Validation events are fired synchronously, so an exception thrown by an observer surfaces in
	 * the calling method. Create, update and delete catch ModelValidationRuntimeException there
	 * and answer 400.
	 */
	@Inject
	protected Event<ModelValidationEvent> modelValidationEventEmitter;

	/**
	 * find(id) returns an Optional, find(query) returns a list, create and update return the
	 * stored model, and delete returns whether it succeeded.
	 */
	@Inject
	protected ScreenPersister modelPersister;
	
	/**
	 * Turns the raw filter query string into a ModelQuery for the list endpoint.
	 */
	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/**
	 * An absent byName parameter binds as false, so the path segment is then taken as an id.
	 * Either way the answer is 200 with a Boolean body, and a missing screen is reported as false
	 * rather than as an error.
	 */
	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens/{idOrName}/exists")
	@GET
	public Response exists(@Context UriInfo uriInfo, 
			@PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname) {
		if(byname) {
			// Matches by name among models of the Application category. The limit of 1 is enough
			// because only presence matters: two screens named "Main" still fetch one row and
			// yield true.
			ModelQuery query = ModelQuery.newInstance();
			query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
			query.addSelectorNameEqualTo(idOrName);
			query.getOptions().limit(1);
			List<Screen> models = modelPersister.find(query);
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
			return Response.ok()
					.entity(serverresp)
					.build();
		} else {
			// Without byName the segment is used directly as the document id for a single lookup.
			String _id = idOrName;
			Optional<Screen> optmodel = modelPersister.find(_id);
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
			return Response.ok()
					.entity(serverresp)
					.build();
		}
	}

	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens/{idOrName}")
	@HEAD
	public Response head(@Context UriInfo uriInfo, 
			@PathParam("idOrName") String idOrName,
			@QueryParam("byName") boolean byname) {
		// HEAD reuses the full exists logic and passes its response to the base-class
		// createHeadResponse.
		return createHeadResponse(exists(uriInfo, idOrName, byname));
	}

	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens")
	@GET
	@Compress
	public Response find(@Context UriInfo uriInfo, 
			@QueryParam("filter") String filter) {

		// PRE_FIND fires before the filter is parsed, with no input model and no output list.
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)
		).fire(preFindEventData);
		
		// The filter string is handed over unparsed, so its syntax and its handling of a missing
		// value are decided by the factory.
		ModelQuery query = modelQueryFactory.buildQuery(filter);
		
		List<Screen> models = modelPersister.find(query);

		// A List<Screen> is not assignable to List<AbstractModel>, hence the cast helper.
		// POST_FIND carries the found list as its outputs.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.<List<AbstractModel>>automaticCast(models));
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)
		).fire(postFindEventData);
		
		ServerResponse<List<Screen>> serverresp = createServerResponse(models);
		return Response.ok()
				.entity(serverresp)
				.build();
	}
	/**
	 * Both POST and PUT on the collection path land here, and users with the Viewer model type are
	 * rejected by the annotation before the body runs.
	 */
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens")
	@POST
	@PUT
	@RejectEitherUserModelTypePermission(values={UserModelType.Viewer})
	public Response create(@Context UriInfo uriInfo, String rawJson) {
		
		// The whole body is parsed as a Screen before any event fires, so every observer sees this
		// deserialized instance.
		Screen model = JsonUtil.readValue(rawJson, Screen.class);
		// The response is created empty and typed to Screen up front, so the validation failure
		// branch can fill in messages and return it without content.
		ServerResponse<Screen> serverresp = createServerResponse(Screen.class);
		
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)
		).fire(preValidateEventData);

		try {
			// Validation is told this is a PRE_CREATE via POST, judged per model, so shared
			// validators can tell creation from update or delete.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_CREATE,
					MethodType.POST,
					ModelValidationOperatingType.PER_MODEL,
					model
			);
			modelValidationEventEmitter.select(
					new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.SCREEN)
			).fire(validateEventData);
		} catch(ModelValidationRuntimeException mve) {
			// The validator's messages replace the response's messages, and the method returns 400
			// before PRE_CREATE fires or anything is stored.
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();
		}

		// PRE_CREATE fires only after validation has passed, and always before the persister call.
		ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)
		).fire(preCreateEventData);
		
		// The returned model, not the parsed input, is what POST_CREATE and the response carry, so
		// any values the persister assigned reach the client.
		Screen newmodel = modelPersister.create(model);

		// POST_CREATE receives the new model both as its input and as the single entry of its
		// output list.
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		outputmodels.add(newmodel);
		ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)
		).fire(postCreateEventData);
		
		serverresp.setContent(newmodel);
		// The screen label is localized with the user's locale, while the surrounding message text
		// uses the HTTP request's locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0600I", 
						new Object[] { 
								ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale()),
								newmodel.getName()
						}, getRequest().getLocale()), null);
		return Response.ok()
				.entity(serverresp)
				.build();

	}

	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens/{id}")
	@RejectEitherUserModelTypePermission(values={UserModelType.Viewer})
	@PUT
	public Response update(@Context UriInfo uriInfo, String rawJson) {

		// The model to update, including its identity, is taken entirely from the JSON body.
		Screen model = JsonUtil.readValue(rawJson, Screen.class);
		ServerResponse<Screen> serverresp = createServerResponse(Screen.class);

		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)
		).fire(preValidateEventData);
		
		try {
			// Same validation as create, but flagged as PRE_UPDATE via PUT.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_UPDATE,
					MethodType.PUT,
					ModelValidationOperatingType.PER_MODEL,
					model
			);
			modelValidationEventEmitter.select(
					new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.SCREEN)
			).fire(validateEventData);
		} catch(ModelValidationRuntimeException mve) {
			// On validation failure the response carries only the validator's messages, with
			// status 400, and nothing is persisted.
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();
		}


		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)
		).fire(preUpdateEventData);
		
		// The persister's result replaces the input for POST_UPDATE and the response, and becomes
		// the one entry of the event's output list.
		Screen updatedmodel = modelPersister.update(model);
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		outputmodels.add(updatedmodel);

		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)
		).fire(postUpdateEventData);
		
		serverresp.setContent(updatedmodel);
		// Same message construction as create: the label uses the user's locale and the text uses
		// the request's locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0602I", 
						new Object[] { 
								ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale()),
								updatedmodel.getName()
						}, getRequest().getLocale()), null);
		return Response.ok()
				.entity(serverresp)
				.build();
	}

	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens/{id}")
	@DELETE
	@RejectEitherUserModelTypePermission(values={UserModelType.Viewer})
	public Response delete(@Context UriInfo uriInfo, 
			@PathParam("id") String _id,
			@QueryParam("rev") String _rev) {
		
		// Both the id and the rev must be non-empty. Otherwise a ServiceRuntimeException with
		// status 400 is thrown before any lookup or event.
		if(StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
		}

		// The delete response content is a Boolean: false for a missing screen or a failed delete,
		// and the persister's result otherwise.
		ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);

		Optional<Screen> optModel = modelPersister.find(_id);
		// An unknown id is answered with 400, content false and an error message naming the screen
		// type, and no events fire.
		if(!optModel.isPresent()) {
			serverresp.setContent(false);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E", 
							new Object[] { 
									ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale())
							}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();
		}

		Screen model = optModel.get();
		
		// Validation runs on the stored model fetched by id, not on anything the client sent. The
		// query parameter rev only names the revision to delete.
		try {
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_DELETE,
					MethodType.DELETE,
					ModelValidationOperatingType.PER_MODEL,
					model
			);
			modelValidationEventEmitter.select(
					new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.SCREEN)
			).fire(validateEventData);
		} catch(ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();
		}

		// PRE_DELETE fires after validation and before the revision from the query is applied to
		// the model.
		ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)
		).fire(preDeleteEventData);
		
		// The stored revision is overwritten with the one the client sent, so the delete is
		// attempted against that revision. The persister's boolean reports the outcome.
		model.set_rev(_rev);
		boolean result = modelPersister.delete(model);
		
		if(result) {
			// The in-memory model is marked deleted only on success, so POST_DELETE observers see
			// it as deleted. A failed delete fires no POST_DELETE.
			model.set_deleted(true);
			ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
			modelOperationEventEmitter.select(
					new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)
			).fire(postDeleteEventData);
		}
		
		serverresp.setContent(result);
		
		if(result) {
			serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", 
					new Object[] { 
								ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale()),
								model.getName()
						}, getRequestUser().getLocale()), null);
			return Response.ok()
					.entity(serverresp)
					.build();
		} else {
			// A false result from the persister is answered with 500 and an error message, with
			// content false.
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", 
					new Object[] { 
							ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale()),
							model.getName()
					}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.entity(serverresp)
					.build();			
		}
	}

	/**
	 * Only Administrator or SuperUser model types may lock. Locking is a PUT on the lock
	 * sub-resource, and unlocking is a DELETE on the same path.
	 */
	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens/{id}/lock")
	@PUT
	@RequireEitherUserModelTypePermission(values={
			UserModelType.Administrator,
			UserModelType.SuperUser
	})
	public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
		
		// An empty id is rejected with a 400 ServiceRuntimeException before the lookup.
		if(StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		
		ServerResponse<Screen> serverresp = createServerResponse(Screen.class);
		
		Optional<Screen> optModel = modelPersister.find(_id);
		// A missing screen gives 400 with null content and the same not-found message that delete
		// uses.
		if(!optModel.isPresent()) {
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", 
					new Object[] { 
							ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale())
					}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();			
		}

		Screen model = optModel.get();

		// Locking an already locked screen is refused with 400. The current stored model is
		// returned as content so the client can see its state.
		if(model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E", 
					new Object[] { 
							ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale())
					}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();						
		}

		ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)
		).fire(preLockEventData);
		
		// The flag is set on the fetched model, and the persister's returned copy replaces it, so
		// POST_LOCK and the response carry the stored version.
		model.setLocked(true);
		model = modelPersister.update(model);
		
		ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)
		).fire(postLockEventData);
		
		serverresp.setContent(model);
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0615I", 
						new Object[] { 
								ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale()),
								model.getName()
						}, getRequest().getLocale()), null);
		return Response.ok()
				.entity(serverresp)
				.build();
	}

	/**
	 * Mirrors lock with the same role restriction, but requires the screen to be currently locked.
	 */
	@Produces({MediaType.APPLICATION_JSON})
	@Path("/applicationmodel/screens/{id}/lock")
	@DELETE
	@RequireEitherUserModelTypePermission(values={
			UserModelType.Administrator,
			UserModelType.SuperUser
	})
	public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id) {

		if(StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Response.Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		
		ServerResponse<Screen> serverresp = createServerResponse(Screen.class);
		
		Optional<Screen> optModel = modelPersister.find(_id);
		if(!optModel.isPresent()) {
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", 
					new Object[] { 
							ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale())
					}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();			
		}

		Screen model = optModel.get();

		// Unlocking a screen that is not locked is refused with 400 and returns the stored model
		// unchanged.
		if(!model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E", 
					new Object[] { 
							ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale())
					}, getRequestUser().getLocale()), null);
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(serverresp)
					.build();						
		}

		ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)
		).fire(preUnlockEventData);
		
		// The flag is cleared and the model saved. As with lock, the updated copy from the
		// persister is what POST_UNLOCK and the response receive.
		model.setLocked(false);
		model = modelPersister.update(model);
		
		ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
		modelOperationEventEmitter.select(
				new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)
		).fire(postUnlockEventData);
		
		serverresp.setContent(model);
		// The success message uses the request's locale for the text and the user's locale for the
		// screen label.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0616I", 
						new Object[] { 
								ModelNameUtil.getDisplayLabelOfScreen(getRequestUser().getLocale()),
								model.getName()
						}, getRequest().getLocale()), null);
		return Response.ok()
				.entity(serverresp)
				.build();
	}	
}
