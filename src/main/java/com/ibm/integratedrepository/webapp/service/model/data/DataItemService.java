/*
 * Serves JAX-RS endpoints under /datamodel/dataitems for data items: existence checks, filtered
 * lookup, create, update, delete, lock and unlock, each wrapping its result in a ServerResponse.
 * Create and update follow a fixed order: fire a PRE_VALIDATE operation event, fire a validation
 * event, fire a PRE_ event, call the persister, fire a POST_ event, then add a localized info
 * message. Delete skips PRE_VALIDATE and validates the stored item. Lock and unlock skip
 * validation and check the current lock flag first. Every event is selected with a
 * ModelCategory.Data qualifier plus a type-specific literal, so only observers registered for that
 * pairing receive it.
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
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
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
public class DataItemService extends AbstractService
{
	/**
	 * Carries the PRE_/POST_ lifecycle events; every fire in this class first narrows it with
	 * select() by category and operation type.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;
	
	/**
	 * Validation observers report failure by throwing ModelValidationRuntimeException out of
	 * fire(); each write method catches it and turns its messages into a 400 response.
	 */
	@Inject
	protected Event<ModelValidationEvent> modelValidationEventEmitter;
	
	@Inject
	protected DataItemPersister modelPersister;
	
	/**
	 * Turns the raw filter query string into a ModelQuery; only find uses it.
	 */
	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/**
	 * Always answers 200 with a Boolean body, so a missing item is reported as false rather than
	 * as an error status. With byName=true the path segment is matched against names, otherwise it
	 * is treated as an id; for example GET .../dataitems/abc/exists?byName=true yields true if any
	 * Data-category model is named "abc".
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems/{idOrName}/exists")
	@GET
	public Response exists
	(
		@Context UriInfo uriInfo,
		@PathParam(value="idOrName") String idOrName,
		@QueryParam("byName") boolean byname
	)
	{
		if(byname)
		{
			// The category selector keeps a same-named model of another category from counting as
			// a match, and the limit of 1 suffices because only emptiness is tested.
			ModelQuery query = ModelQuery.newInstance();
			query.addSelectorModelCategoryEqualTo(ModelCategory.Data);
			query.addSelectorNameEqualTo(idOrName);
			query.getOptions().limit(1);
			
			List<DataItem> models = this.modelPersister.find(query);
			
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
			
			return Response.ok().entity(serverresp).build();
		}
		else
		{
			// In id mode the persister is asked for a single item and presence of the Optional
			// becomes the answer.
			String _id = idOrName;
			
			Optional<DataItem> optmodel = this.modelPersister.find(_id);
			
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
			
			return Response.ok().entity(serverresp).build();
		}
	}

	/**
	 * Reuses the GET existence logic with the same parameters; turning that Response into a HEAD
	 * reply is left to createHeadResponse.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems/{idOrName}")
	@HEAD
	public Response head
	(
		@Context UriInfo uriInfo,
		@PathParam(value="idOrName") String idOrName,
		@QueryParam("byName") boolean byname
	)
	{
		return createHeadResponse(this.exists(uriInfo, idOrName, byname));
	}

	/**
	 * PRE_FIND fires with no model before the query is built, and POST_FIND fires after the
	 * persister call with the result list, so observers see the items before they are placed in
	 * the response.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems")
	@GET
	@Compress
	public Response find
	(
		@Context UriInfo uriInfo,
		@QueryParam("filter") String filter
	)
	{
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		
		ModelQuery query = this.modelQueryFactory.buildQuery(filter);
		
		List<DataItem> models = this.modelPersister.find(query);
		
		// The same list is cast to List<AbstractModel> for the event, and the response is built
		// from models only after POST_FIND observers have run.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.<List<AbstractModel>>automaticCast(models));
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
			
		ServerResponse<List<DataItem>> serverresp = createServerResponse(models);
		
		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * Mapped to both POST and PUT on the collection path; callers holding the Viewer model type
	 * are rejected by the annotation.
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems")
	@POST
	@PUT
	@RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
	public Response create
	(
		@Context UriInfo uriInfo,
		DataItem model
	)
	{
		// The empty response is built first so the validation-failure branch can return it
		// carrying only error messages.
		ServerResponse<DataItem> serverresp = this.createServerResponse(DataItem.class);
		
		// PRE_VALIDATE fires before validation with the client-supplied model, letting observers
		// act on it before the validation observers examine it.
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
		
		try
		{
			// The validation event is tagged PRE_CREATE with MethodType.POST even when the request
			// arrived as PUT, and it is checked per model.
			ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(), ModelOperationEventType.PRE_CREATE, MethodType.POST, ModelValidationOperatingType.PER_MODEL, model);
			this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.DATA_ITEM)).fire(validateEventData);
		}
		catch(ModelValidationRuntimeException mve)
		{
			// A validation failure returns 400 before PRE_CREATE fires or the persister is called,
			// so nothing is stored.
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		ModelOperationEvent preCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_CREATE, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);
		
		// The persister's returned item is used from here on rather than the request body, so the
		// response and POST_CREATE reflect what was stored.
		DataItem newmodel = this.modelPersister.create(model);
		
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		outputmodels.add(newmodel);
	
		// POST_CREATE carries the new item both as the single model and as a one-element output
		// list.
		ModelOperationEvent postCreateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_CREATE, newmodel, outputmodels);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);
	
		serverresp.setContent(newmodel);
		// The display label is localized with the user's locale while the message text uses the
		// HTTP request's locale.
		serverresp.addInfoResponseMessage
		(
			this.msgtext.getMessageTextSafely
			(
				"IRCF0600I", 
				new Object[]
				{
					ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()),
					newmodel.getName() 
				}, 
				this.getRequest().getLocale()
			),
			null
		);
		
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * The {id} path segment is not bound to a parameter; only the request body is validated and
	 * handed to the persister.
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems/{id}")
	@RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
	@PUT
	public Response update
	(
		@Context UriInfo uriInfo,
		DataItem model
	)
	{
		ServerResponse<DataItem> serverresp = this.createServerResponse(DataItem.class);
		
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_VALIDATE, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
		
		try
		{
			// Validation runs as PRE_UPDATE with MethodType.PUT; a failure at this point returns
			// 400 without firing PRE_UPDATE.
			ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(), ModelOperationEventType.PRE_UPDATE, MethodType.PUT, ModelValidationOperatingType.PER_MODEL, model);
			this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.DATA_ITEM)).fire(validateEventData);
		}
		catch(ModelValidationRuntimeException mve)
		{
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_UPDATE, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);
		
		// The persister's return value replaces the input for the POST_UPDATE event, the response
		// content and the name in the info message.
		DataItem updatedmodel = this.modelPersister.update(model);
		
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		outputmodels.add(updatedmodel);
		
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);
	
		serverresp.setContent(updatedmodel);
		serverresp.addInfoResponseMessage
		(
			this.msgtext.getMessageTextSafely
			(
				"IRCF0602I",
				new Object[]
				{
					ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()),
					updatedmodel.getName()
				},
				this.getRequest().getLocale()
			),
			null
		);
		
		return Response.ok().entity(serverresp).build();
	}

	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems/{id}")
	@DELETE
	@RejectEitherUserModelTypePermission(values=UserModelType.Viewer)
	public Response delete
	(
		@Context UriInfo uriInfo,
		@PathParam(value="id") String _id,
		@QueryParam("rev") String _rev
	)
	{
		// Both id and rev must be non-empty. The rev value names the revision that the persister
		// deletes. An empty or missing query parameter goes to the else
		// branch and is thrown as a 400 rather than returned as a response body.
		if(!StringUtil.isEmpty(_id) && !StringUtil.isEmpty(_rev))
		{
			ServerResponse<Boolean> serverresp = this.createServerResponse(Boolean.class);
			
			// The stored item, not client data, is loaded so validation and events see its
			// persisted state.
			Optional<DataItem> optModel = this.modelPersister.find(_id);
			
			// An unknown id is answered with 400, content false and message IRCF0606E, before any
			// validation or event runs.
			if(!optModel.isPresent())
			{
				serverresp.setContent(false);
				serverresp.addErrorResponseMessage
				(
					this.msgtext.getMessageTextSafely
					(
						"IRCF0606E", 
						new Object[]
						{
							ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()) 
						}, 
						this.getRequestUser().getLocale()
					),
					null
				);
				return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
			}
			
			DataItem model = optModel.get();
			
			try
			{
				// Delete validates the loaded item directly as PRE_DELETE with MethodType.DELETE;
				// unlike create and update, no PRE_VALIDATE event precedes it.
				ModelValidationEvent validateEventData = new ModelValidationEvent(this.getRequestUser(), ModelOperationEventType.PRE_DELETE, MethodType.DELETE, ModelValidationOperatingType.PER_MODEL, model);
				this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.DATA_ITEM)).fire(validateEventData);
			}
			catch(ModelValidationRuntimeException mve)
			{
				serverresp.setResponseMessages(mve.getValidationErrorMessages());
				
				return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
			}
			
			ModelOperationEvent preDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_DELETE, model, null);
			this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);
			
			// The rev from the query string overwrites the loaded item's revision just before
			// deletion, after PRE_DELETE observers have already seen the stored one.
			model.set_rev(_rev);
			// The persister signals success only through this boolean; both outcomes below depend
			// on it.
			boolean result = this.modelPersister.delete(model);
			
			if(result)
			{
				// Only after a successful delete is the in-memory item marked deleted and
				// POST_DELETE fired, so observers never get POST_DELETE for a failed delete.
				model.set_deleted(true);
				
				ModelOperationEvent postDeleteEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_DELETE, model, null);
				this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
			}
			
			// The boolean is returned as content in both branches: true with 200 and IRCF0604I, or
			// false with 500 and IRCF0605E.
			serverresp.setContent(result); 
			
			if(result)
			{
				serverresp.addInfoResponseMessage
				(
                    this.msgtext.getMessageTextSafely
                    (
                        "IRCF0604I", 
                        new Object[]
                        { 
                        	ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()),
                        	model.getName()
                        }, 
                        this.getRequestUser().getLocale()
                    ),
                    null
				);
				
			    return Response.ok().entity(serverresp).build();
			}
			else
			{
				serverresp.addErrorResponseMessage
				(
	                this.msgtext.getMessageTextSafely
	                (
	                    "IRCF0605E", 
	                    new Object[]
	                    { 
	                    	ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()),
	                    	model.getName() 
	                    }, 
	                    this.getRequestUser().getLocale()
	                ),
	                null
				);
				
		        return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
			}
        }
		else
		{
            // An empty id or rev throws instead of returning, so the body is produced by whatever
            // handles ServiceRuntimeException rather than by a ServerResponse built here.
            throw new ServiceRuntimeException
            (
                Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely("IRCF0608E", this.getRequestUser().getLocale())
            );
		}
	}
	
	/**
	 * Only callers with the Administrator or SuperUser model type may lock; the flag is changed by
	 * rewriting the whole item through the persister's update.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems/{id}/lock")
	@PUT
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response lock
	(
		@Context UriInfo uriInfo,
		@PathParam(value="id") String _id
	)
	{
		// A blank id throws a 400 ServiceRuntimeException with IRCF0610E before any lookup.
		if(StringUtil.isEmpty(_id))
		{
            throw new ServiceRuntimeException
            (
                Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale())
            );			
		}
		
		ServerResponse<DataItem> serverresp = this.createServerResponse(DataItem.class);
		
		Optional<DataItem> optModel = this.modelPersister.find(_id);
		
		// A missing item yields 400 with null content and IRCF0606E.
		if(!optModel.isPresent())
		{
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage
			(
				this.msgtext.getMessageTextSafely
				(
					"IRCF0606E", 
					new Object[]
					{ 
						ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale())
					}, 
					this.getRequestUser().getLocale()
				),
				null
			);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		DataItem model = optModel.get();
		
		// Locking an already locked item is refused with 400; the current item is returned as
		// content so the caller can see its state, and no events fire.
		if(model.isLocked())
		{
			serverresp.setContent(model); 
			serverresp.addErrorResponseMessage
			(
                this.msgtext.getMessageTextSafely
                (
                    "IRCF0611E", 
                    new Object[]
                    { 
                    	ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale())
                    }, 
                    this.getRequestUser().getLocale()
                ),
                null
			);
			
	        return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		// PRE_LOCK observers see the item while its locked flag is still false.
		ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_LOCK, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);
		
		// The flag is set locally and then persisted; the persister's returned item replaces the
		// local reference for POST_LOCK and the response.
		model.setLocked(true);
		
		model = this.modelPersister.update(model);
		
		ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_LOCK, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);
	
		serverresp.setContent(model);
		serverresp.addInfoResponseMessage
		(
			this.msgtext.getMessageTextSafely
			(
				"IRCF0615I",
				new Object[]
				{
					ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()),
					model.getName()
				},
				this.getRequest().getLocale()
			),
			null
		);
		
		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * Mirrors lock with the same permission rule: same id check, same lookup and the same
	 * not-found reply, but it acts only on locked items.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/datamodel/dataitems/{id}/lock")
	@DELETE
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response unlock
	(
		@Context UriInfo uriInfo,
		@PathParam(value="id") String _id
	)
	{
		if(StringUtil.isEmpty(_id))
		{
            throw new ServiceRuntimeException
            (
                Status.BAD_REQUEST,
                this.msgtext.getMessageTextSafely("IRCF0610E", this.getRequestUser().getLocale())
            );			
		}
		
		ServerResponse<DataItem> serverresp = this.createServerResponse(DataItem.class);
		
		Optional<DataItem> optModel = this.modelPersister.find(_id);
		
		if(!optModel.isPresent())
		{
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage
			(
				this.msgtext.getMessageTextSafely
				(
					"IRCF0606E", 
					new Object[]
					{ 
						ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale())
					}, 
					this.getRequestUser().getLocale()
				),
				null
			);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}		
		
		DataItem model = optModel.get();
		
		// Unlocking an item that is not locked is refused with 400 and IRCF0612E, returning the
		// current item and firing no events.
		if(!model.isLocked())
		{
			serverresp.setContent(model); 
			serverresp.addErrorResponseMessage
			(
                this.msgtext.getMessageTextSafely
                (
                    "IRCF0612E", 
                    new Object[]
                    { 
                    	ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale())
                    }, 
                    this.getRequestUser().getLocale()
                ),
                null
			);
			
	        return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		// PRE_UNLOCK observers see the item while it is still locked.
		ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.PRE_UNLOCK, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);
		
		// The cleared flag is stored via update, and the returned item is what POST_UNLOCK
		// observers and the response receive.
		model.setLocked(false);
		
		model = this.modelPersister.update(model);
		
		ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, this.getRequestUser(), ModelOperationEventType.POST_UNLOCK, model, null);
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);
		
		serverresp.setContent(model);
		serverresp.addInfoResponseMessage
		(
			this.msgtext.getMessageTextSafely
			(
				"IRCF0616I", 
				new Object[]
				{
					ModelNameUtil.getDisplayLabelOfDataItem(this.getRequestUser().getLocale()),
					model.getName()
				},
				this.getRequest().getLocale()
			),
			null
		);
		
		return Response.ok().entity(serverresp).build();
	}
}
