/*
 * Serves REST endpoints under /applicationmodel/projects that check whether a Project exists, list
 * Projects, and create, update, delete, lock and unlock them, storing them through the injected
 * ProjectPersister. The create, update and delete operations follow one order: fire a
 * pre-operation event, fire a validation event, fire the matching PRE_ event, call the persister,
 * then fire a POST_ event carrying the stored result. A validation listener aborts an operation by
 * throwing ModelValidationRuntimeException. Lock and unlock skip validation and only wrap the flag
 * change in PRE_ and POST_ events. Every answer wraps content and localized messages in a
 * ServerResponse built by the inherited helpers.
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
import com.ibm.integratedrepository.webapp.model.application.Project;
import com.ibm.integratedrepository.webapp.model.application.ProjectPersister;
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
 * Request scoped, so each HTTP request gets its own instance with its own injected emitters and
 * persister. The class path is the root, so each method path below is the full resource path.
 */
@Path("/")
@RequestScoped
public class ProjectService extends AbstractService
{
	/**
	 * Lifecycle event channel; each fire goes through select with the Application category and one
	 * event type, so only observers with those qualifiers receive it.
	 */
	@Inject
	protected
	Event<ModelOperationEvent> modelOperationEventEmitter;
	
	/**
	 * Validation channel; listeners report problems by throwing ModelValidationRuntimeException,
	 * and the catch blocks below rely on that exception reaching the caller of fire.
	 */
	@Inject
	protected
	Event<ModelValidationEvent> modelValidationEventEmitter;
	
	@Inject
	protected ProjectPersister modelPersister;
	
	/**
	 * Turns the raw filter query parameter of find into a ModelQuery; the parsing rules live in
	 * the factory.
	 */
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	/**
	 * A non-private no-argument constructor lets the container create and proxy this
	 * request-scoped bean; all dependencies arrive by field injection.
	 */
	public ProjectService()
	{
		
	}

	/**
	 * Answers 200 with Boolean content in both branches, true when a match is found; the byName
	 * flag decides how the path segment is read. For example,
	 * /applicationmodel/projects/alpha/exists?byName=true looks for a project named alpha, while
	 * the same URL without byName treats alpha as an id. An absent byName parameter binds the
	 * primitive to false, so the id lookup is the default.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects/{idOrName}/exists")
	@GET
	public Response exists(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname)
	{
		if (byname)
		{
			// Narrows the lookup to the Application category and an exact name. The limit of 1 is
			// enough because only whether any row comes back matters.
			ModelQuery query = ModelQuery.newInstance();
			query.addSelectorModelCategoryEqualTo(ModelCategory.Application);
			query.addSelectorNameEqualTo(idOrName);
			query.getOptions().limit(1);
			
			List<Project> models = modelPersister.find(query);
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
			return Response.ok().entity(serverresp).build();
		}
		else
		{
			String _id = idOrName;
			// The id branch fetches the model directly and reports whether the Optional holds a
			// value.
			Optional<Project> optmodel = modelPersister.find(_id);
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
			return Response.ok().entity(serverresp).build();
		}
	}
	
	/**
	 * Delegates to exists with the same arguments and hands its response to the inherited
	 * createHeadResponse, so GET .../exists and HEAD on the item path always use the same lookup
	 * rules.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects/{idOrName}")
	@HEAD
	public Response head(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname)
	{
		return createHeadResponse(exists(uriInfo, idOrName, byname));
	}
	
	/**
	 * Lists projects matching the filter, with no user-type permission annotation, and brackets
	 * the query with PRE_FIND and POST_FIND events. The pre event carries neither input nor output
	 * models, since nothing has been read yet.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects")
	@GET
	@Compress
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter)
	{
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		
		ModelQuery query = modelQueryFactory.buildQuery(filter);
		List<Project> models = modelPersister.find(query);
		
		// The post event carries the found list as its output models, so observers can see the
		// result before it is wrapped into the response.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.<List<? extends AbstractModel>>automaticCast(models));
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		
		ServerResponse<List<Project>> serverresp = createServerResponse(models);
		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * Bound to both POST and PUT on the collection path and allowed only for SuperUser or
	 * Administrator users. The request body flows through PRE_VALIDATE, validation, PRE_CREATE,
	 * persistence and POST_CREATE in that order.
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects")
	@POST
	@PUT
	@RequireEitherUserModelTypePermission(values = {UserModelType.SuperUser, UserModelType.Administrator})
	public Response create(@Context UriInfo uriInfo, Project model)
	{
		// Built before validation so a failure can attach its messages to the same typed response
		// object.
		ServerResponse<Project> serverresp = createServerResponse(Project.class);
		
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
		
		try
		{
			// The validation event is tagged PRE_CREATE with MethodType.POST whichever HTTP verb
			// arrived, so validators treat both POST and PUT here as a create. It runs per model
			// on the request body.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.PROJECT)).fire(validateEventData);
		}
		catch (ModelValidationRuntimeException mve)
		{
			// The exception's messages become the response messages, and the method returns 400
			// before PRE_CREATE or any persistence, so a failed validation stores nothing.
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);
				
		// Everything after this line uses the model returned by the persister rather than the
		// request body, so the post event and the response reflect what was stored.
		Project newmodel = modelPersister.create(model);
		
		// The POST_CREATE event expects a list of output models, so the single stored model is
		// wrapped in a one-element list.
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>(); 
		outputmodels.add(newmodel);
		ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);
		
		serverresp.setContent(newmodel);
		// The info message is filled with the localized display label for a project and the new
		// model's name.
		serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0600I", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()), newmodel.getName() }, getRequest().getLocale()), null);
		
		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * Open to every user type except Viewer, NormalUser and AdvancedUser. It follows the same
	 * event and validation order as create, but sends PRE_UPDATE and PUT to the validators and
	 * calls the persister's update.
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects/{id}")
	@RejectEitherUserModelTypePermission(values={UserModelType.Viewer, UserModelType.NormalUser, UserModelType.AdvancedUser})
	@PUT
	public Response update(@Context UriInfo uriInfo, Project model)
	{
		ServerResponse<Project> serverresp = createServerResponse(Project.class);
		
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
		
		try
		{
			// The PRE_UPDATE and MethodType.PUT tags let project validators apply update rules
			// instead of create rules to the same model type.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.PROJECT)).fire(validateEventData);
		}
		catch (ModelValidationRuntimeException mve)
		{
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			// On a validation failure, the method returns 400 before PRE_UPDATE fires and before
			// the persister is called.
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);
				
		// The returned model, not the request body, is what the post event and the response carry.
		Project updatedmodel = modelPersister.update(model);
		
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>(); 
		outputmodels.add(updatedmodel);
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);
		
		serverresp.setContent(updatedmodel);
		serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0602I", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()), updatedmodel.getName() }, getRequest().getLocale()), null);
		
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Needs both a non-empty id and a non-empty rev; otherwise it throws a 400
	 * ServiceRuntimeException. Unlike create and update, no PRE_VALIDATE event is fired, and
	 * validation runs against the stored model.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects/{id}")
	@DELETE
	@RejectEitherUserModelTypePermission(values={UserModelType.Viewer, UserModelType.NormalUser, UserModelType.AdvancedUser})
	public Response delete(@Context UriInfo uriInfo, @PathParam("id") String _id, @QueryParam("rev") String _rev)
	{
		if (!StringUtil.isEmpty(_id) && !StringUtil.isEmpty(_rev))
		{
			ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
			
			// The stored model is loaded and used from here on, so validators and events see the
			// persisted state rather than request data. The rev parameter is applied just before
			// the delete, so the persister deletes only that revision.
			Optional<Project> optModel = modelPersister.find(_id);
			// An unknown id yields content false with an error message and status 400, before any
			// validation or event runs.
			if (!optModel.isPresent())
			{
				serverresp.setContent(false);
				serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
				return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
			}
			Project model = optModel.get();
			
			try
			{
				// Validators receive the loaded model tagged PRE_DELETE and MethodType.DELETE; a
				// thrown validation error ends the request with 400 and the stored record
				// untouched.
				ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
				modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelValidationEventLiteral(ModelValidationEventType.PROJECT)).fire(validateEventData);
			}
			catch (ModelValidationRuntimeException mve)
			{
				serverresp.setResponseMessages(mve.getValidationErrorMessages());
				return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
			}
			
			ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
			modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);
	    	
			model.set_rev(_rev);
			// The persister reports success as a boolean. False leads to a 500 with an error
			// message and no POST_DELETE event.
			boolean result = modelPersister.delete(model);
			if (result)
			{
	    		// update the model
	    		model.set_deleted(true);
	    		
	    		// Fires only after a successful delete, carrying the model already flagged as
	    		// deleted; the response content stays a Boolean, so the flag is visible to
	    		// observers only.
	    		ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
	    		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
			}
			
			serverresp.setContent(result);
			if (result)
			{
				serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0604I", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()), model.getName() }, getRequestUser().getLocale()), null);
				return Response.ok().entity(serverresp).build();
			}
			else
			{
				serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0605E", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()), model.getName() }, getRequestUser().getLocale()), null);
				return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
			}
		}
		else
		{
			throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0608E", getRequestUser().getLocale()));
		}
	}
	
	/**
	 * Sets the locked flag on a stored project; only Administrator or SuperUser users may call it.
	 * No validation event fires, only PRE_LOCK and POST_LOCK around the change.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects/{id}/lock")
	@PUT
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id)
	{
		// An empty id is rejected by throwing rather than by returning a ServerResponse.
		if (StringUtil.isEmpty(_id))
		{
			throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		
		ServerResponse<Project> serverresp = createServerResponse(Project.class);
		
		Optional<Project> optModel = modelPersister.find(_id);
		if (!optModel.isPresent())
		{
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		Project model = optModel.get();
		
		// Locking an already locked project is refused with 400, and the current model is returned
		// as content so the caller can see its state.
		if (model.isLocked())
		{
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0611E", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		// PRE_LOCK fires while the model is still unlocked, so observers see its state before the
		// change.
		ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);
		
		model.setLocked(true);	
		// Reassigned to the persister's return value so POST_LOCK and the response carry the
		// stored state rather than the in-memory copy.
		model = modelPersister.update(model);
		
		ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);
		
		serverresp.setContent(model);
		serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0615I", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()), model.getName() }, getRequest().getLocale()), null);
		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * Mirror of lock at the same path under DELETE: it clears the flag with the same permission
	 * rule, the same id and existence checks, and PRE_UNLOCK and POST_UNLOCK events.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applicationmodel/projects/{id}/lock")
	@DELETE
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id)
	{
		if (StringUtil.isEmpty(_id))
		{
			throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		
		ServerResponse<Project> serverresp = createServerResponse(Project.class);
		
		Optional<Project> optModel = modelPersister.find(_id);
		if (!optModel.isPresent())
		{
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0606E", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		Project model = optModel.get();
		
		// Unlocking a project that is not locked is refused with 400, returning the unchanged
		// model as content.
		if (!model.isLocked())
		{
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0612E", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()) }, getRequestUser().getLocale()), null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);
		
		model.setLocked(false);	
		// As in lock, the updated model from the persister replaces the local one before the post
		// event and the response.
		model = modelPersister.update(model);
		
		ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);
		
		serverresp.setContent(model);
		serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRCF0616I", new Object[] { ModelNameUtil.getDisplayLabelOfProject(getRequestUser().getLocale()), model.getName() }, getRequest().getLocale()), null);
		return Response.ok().entity(serverresp).build();
	}
}
