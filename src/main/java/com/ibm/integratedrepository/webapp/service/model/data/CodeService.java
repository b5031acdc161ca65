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
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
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
 * REST resource for codes under /datamodel/codes. Every mutating call has the same order: a
 * PRE_VALIDATE operation event, then a CODE validation event, then a PRE_ operation event, then
 * the persister call, then a POST_ operation event. All events are qualified with
 * ModelCategory.Data, so only observers of that category and of that event type receive them.
 */
@Path("/")
@RequestScoped
public class CodeService extends AbstractService {

	/*** PROPERTIES ***/	
	
    @Inject
    protected Event<ModelOperationEvent> modelOperationEventEmitter;
	
	/**
	 * Validators signal failure by throwing ModelValidationRuntimeException out of fire(). Each
	 * caller catches it and turns it into a 400 response carrying the validation messages, so
	 * nothing is persisted.
	 */
	@Inject
	protected Event<ModelValidationEvent> modelValidationEventEmitter;
	
	@Inject
	protected CodePersister modelPersister;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
    /*** GET MODELS ***/

	/**
	 * Checks whether a code exists, looked up either by id or by name.
	 */
	@GET
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes/{idOrName}/exists")
	public Response exists(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname) {
		
		/*** GET MODEL FROM PERSISTER ***/		
		
		/* want the name? */
		if (byname) {
			
			/* build query */
			ModelQuery query = ModelQuery.newInstance();
			// A name lookup is limited to the Data category and one result, because only existence
			// matters here and the size of the list is never used.
			query.addSelectorModelCategoryEqualTo(ModelCategory.Data);
			query.addSelectorNameEqualTo(idOrName);
			query.getOptions().limit(1);
			
			/* query */
			List<Code> models = this.modelPersister.find(query);

			/* output models */
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!models.isEmpty()));
			
			/* return */
			return Response.ok().entity(serverresp).build();
		}
		
		/* otherwise want the id */
		else {			
			// Without byName=true the path segment is taken as the id, even when it looks like a
			// name.
			String _id = idOrName;
			
			/* query */
			Optional<Code> optmodel = this.modelPersister.find(_id);

			/* output models */
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
			
			/* return */
			return Response.ok().entity(serverresp).build();	
		}		
	}
	
	/**
	 * @see #exists(UriInfo, String, boolean)
	 */
	@HEAD
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes/{idOrName}")
	public Response head(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname) {
		// HEAD reuses the GET logic, so both paths answer the same true or false; HEAD tells it
		// by the status, 200 or 404.
		return createHeadResponse(this.exists(uriInfo, idOrName, byname));
	}
		
	/**
	 * Lists codes that match an optional filter expression. PRE_FIND observers run before the
	 * filter is parsed, so they see the request but no query. POST_FIND observers get the result
	 * list and run before it is serialized, so a change they make to the models appears in the
	 * response.
	 */
	@GET
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes")
	@Compress
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {
		
		/*** PRE-FIND EVENT ***/
		
		/* create and send event */
		ModelOperationEvent preFindEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_FIND,
				null,
				null);
		// The PRE_FIND event carries neither a model nor a list.
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		
		
		/*** PARSE FILTER ***/
		
		/* build query */
		ModelQuery query = modelQueryFactory.buildQuery(filter);
		
		/*** GET MODELS FROM PERSISTER ***/
		
		/* query */
		List<Code> models = this.modelPersister.find(query);
		
		/*** POST-FIND EVENT ***/
		
		/* create and send event */
		ModelOperationEvent postFindEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.POST_FIND,
				null,
				CastUtil.automaticCast(models));
		// The same list object is returned to the client afterwards.
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);

		
		/*** FINALIZE ***/

		/* output models */
		ServerResponse<List<Code>> serverresp = createServerResponse(models);
		
		/* return */
		return Response.ok().entity(serverresp).build();
	}

	
	/*** CREATE ***/
	
	@POST
	@PUT
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes")
	@RejectEitherUserModelTypePermission(values = {UserModelType.Viewer})
	public Response create(@Context UriInfo uriInfo, Code model) {
		
		/* setup output */
		ServerResponse<Code> serverresp = createServerResponse(Code.class);

		/* ensure coded values to not be null */
		if (model.getCodedValues() == null) {
			// Code values are never stored as null. A missing list becomes empty before the events
			// run, so validators and observers never see null.
			model.setCodedValues(new ArrayList<>());
		}
		
		
		/*** PRE-VALIDATE EVENT ***/

		/* create and send event */
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_VALIDATE,
				model,
				null);
        // PRE_VALIDATE fires before validation, so observers may normalize the incoming model, and
        // validation checks the result.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);
		

		/*** VALIDATE EVENT ***/

		/* validate (per model) */
		try {
			/* create and send event */
			ModelValidationEvent validateEventData = new ModelValidationEvent(
					this.getRequestUser(),
					ModelOperationEventType.PRE_CREATE,
					MethodType.POST,
					ModelValidationOperatingType.PER_MODEL,
					model);
			// Creation is validated as PRE_CREATE with method POST, even when the request came in
			// through @PUT on the collection path.
			this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.CODE)).fire(validateEventData);
			
		/* invalid
		 * 
		 * * compile error messages
		 * * return with error status
		 */
		} catch (ModelValidationRuntimeException mve) {
			// The validation messages replace any earlier response messages, and the content stays
			// empty.
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		
		/*** PRE-CREATE EVENT ***/
		
		/* create and send event */
		ModelOperationEvent preCreateEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_CREATE,
				model,
				null);
        // PRE_CREATE fires only after validation passes, so its observers can rely on a valid
        // model.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_CREATE)).fire(preCreateEventData);


        /*** CREATE ***/

		/* create */
		Code newmodel = this.modelPersister.create(model);
		
		/* create new models list */
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		// The POST_CREATE event gets both the single new model and a list that holds only that
		// model, for observers that work on lists.
		outputmodels.add(newmodel);


		/*** POST-CREATE EVENT ***/
		
		/* create and send event */
		ModelOperationEvent postCreateEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.POST_CREATE,
				newmodel,
				outputmodels);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_CREATE)).fire(postCreateEventData);
		
		
		/*** RETURN ***/
		
		/* setup output */
		serverresp.setContent(newmodel);
		// This message is localized with the request locale, but the label inside it uses the
		// user's locale. Delete uses the user's locale for both.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0600I", //$NON-NLS-1$
						new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()), newmodel.getName() },
						this.getRequest().getLocale()),
				null);
		
		/* return */
		return Response.ok().entity(serverresp).build();
	}

    /*** UPDATE ***/
	
	@PUT
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes/{id}")
	@RejectEitherUserModelTypePermission(values = {UserModelType.Viewer})
	public Response update(@Context UriInfo uriInfo, Code model) {
		
		/* setup output */
		ServerResponse<Code> serverresp = createServerResponse(Code.class);

		/*** PRE-VALIDATE EVENT ***/

		/* create and send event */
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_VALIDATE,
				model,
				null);
        // Update repeats create's event order but does not default the coded values to an empty
        // list, so a null list reaches the validators as null. The {id} path segment is not bound;
        // the target is whatever the body names.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE)).fire(preValidateEventData);


		
		/*** VALIDATE EVENT ***/

		/* validate (per model) */
		try {
			/* create and send event */
			ModelValidationEvent validateEventData = new ModelValidationEvent(
					this.getRequestUser(),
					ModelOperationEventType.PRE_UPDATE,
					MethodType.PUT,
					ModelValidationOperatingType.PER_MODEL,
					model);
			// Validated as PRE_UPDATE with method PUT, so shared validators can tell an update
			// apart from a create.
			this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.CODE)).fire(validateEventData);
			
		/* invalid
		 * 
		 * * compile error messages
		 * * return with error status
		 */
		} catch (ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}


		/*** PRE-UPDATE EVENT ***/
		
		/* create and send event */
		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_UPDATE,
				model,
				null);
		// The persister result, not the request body, holds the updated revision. Only that result
		// is passed on to POST_UPDATE and returned.
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)).fire(preUpdateEventData);
	
		
		/*** UPDATE ***/
		
		/* update (the model will contain the updated revision) */
        Code updatedmodel = this.modelPersister.update(model);
		
		/* create new models list */
		List<AbstractModel> outputmodels = new ArrayList<AbstractModel>();
		outputmodels.add(updatedmodel);


		/*** POST-UPDATE EVENT ***/
		
		/* create and send event */
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.POST_UPDATE,
				updatedmodel,
				outputmodels);
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)).fire(postUpdateEventData);
		
		
		/*** RETURN ***/
		
		/* setup output */
		serverresp.setContent(updatedmodel);
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0602I", //$NON-NLS-1$
						new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()), updatedmodel.getName() },
						this.getRequest().getLocale()),
				null);
		
		/* return */
		return Response.ok().entity(serverresp).build();
	}
    
    /*** DELETE ***/
	
	@DELETE
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes/{id}")
	@RejectEitherUserModelTypePermission(values = {UserModelType.Viewer})
	public Response delete(@Context UriInfo uriInfo, @PathParam("id") String _id, @QueryParam("rev") String _rev) { //$NON-NLS-1$ //$NON-NLS-2$
		
		/* check rev first */
		if (StringUtil.isEmpty(_id) || StringUtil.isEmpty(_rev)) {
			// Delete needs both the id and the rev query parameter. A missing one is rejected
			// before any lookup, as an exception instead of a built response.
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
					msgtext.getMessageTextSafely(
							"IRCF0608E", //$NON-NLS-1$
							this.getRequestUser().getLocale()));
		}
		
		/* setup output */
		ServerResponse<Boolean> serverresp = createServerResponse(Boolean.class);
	
		/*** GET MODEL FROM PERSISTER ***/		
		
		/* get model */
		Optional<Code> optModel = this.modelPersister.find(_id);
		
		/* check if model was not found */
		if (!optModel.isPresent()) {
			
			/* return invalid (doesn't exist) */
			serverresp.setContent(false);
			// An unknown id is reported as 400 with content false, not 404.
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0606E", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()) },
							this.getRequestUser().getLocale()),
					null);
			// No event fires when the code is not found.
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		} 
		
		/* model exists; get it */
		Code model = optModel.get();
		
		
		/*** VALIDATE EVENT ***/
		
		/* validate (per model) */
		try {
			/* create and send event */
			ModelValidationEvent validateEventData = new ModelValidationEvent(
					this.getRequestUser(),
					ModelOperationEventType.PRE_DELETE,
					MethodType.DELETE,
					ModelValidationOperatingType.PER_MODEL,
					model);
			// Delete has no PRE_VALIDATE event. It validates the stored model, not client input,
			// with PRE_DELETE and method DELETE.
			this.modelValidationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelValidationEventLiteral(ModelValidationEventType.CODE)).fire(validateEventData);
		
		/* invalid
		 * 
		 * * compile error messages
		 * * return with error status
		 */
		} catch (ModelValidationRuntimeException mve) {
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		
		/*** PRE-DELETE EVENT ***/

		/* create and send event */
		ModelOperationEvent preDeleteEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_DELETE,
				model,
				null);
		// The stored model is what gets deleted, at the revision that the rev query parameter
		// names.
		this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_DELETE)).fire(preDeleteEventData);

		
		/*** DELETE ***/
		
		/* delete the revision the client asked for */
		model.set_rev(_rev);
		boolean result = this.modelPersister.delete(model);

		
		/*** POST-DELETE EVENT ***/
		
		/* deleted? */
		if (result == true) {
		
			/* update model */
			model.set_deleted(true);
			
			/* create and send event */
			ModelOperationEvent postDeleteEventData = new ModelOperationEvent(
					uriInfo,
					this.getRequestUser(),
					ModelOperationEventType.POST_DELETE,
					model,
					null);
	        // POST_DELETE fires only when the persister reports success. Its model carries
	        // _deleted=true, set in memory after the delete.
	        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_DELETE)).fire(postDeleteEventData);
		}
		
		
		/*** RETURN RESULT ***/
		
		/* setup output */
		serverresp.setContent(result);
		
		/* deleted? */
		if (result) {
			// A successful delete returns 200 with content true.
			serverresp.addInfoResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0604I", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()), model.getName() },
							this.getRequestUser().getLocale()),
					null);
			
			/* return */
			return Response.ok().entity(serverresp).build();
		} 
		
		/* not deleted */
		else {
			// When the persister returns false, the response is 500 with content false, and no
			// POST_DELETE event is fired.
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0605E", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()), model.getName() },
							this.getRequestUser().getLocale()),
					null);
			
			/* return error */
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).build();
		}
	}
	
	
    /*** LOCK ***/
	 
	@PUT
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes/{id}/lock")
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
		
		/* check id */
		if (StringUtil.isEmpty(_id)) {
			// Lock and unlock are limited to Administrator and SuperUser. Create, update and
			// delete only exclude Viewer.
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
					msgtext.getMessageTextSafely(
							"IRCF0610E", //$NON-NLS-1$
							this.getRequestUser().getLocale()));		
		}
		
		/* setup output */
		ServerResponse<Code> serverresp = createServerResponse(Code.class);

		
		/*** GET MODEL FROM PERSISTER ***/		
		
		/* query */
		Optional<Code> optModel = this.modelPersister.find(_id);
		
		/* check if model was not found */
		if (!optModel.isPresent()) {
			
			/* return invalid (doesn't exist) */
			serverresp.setContent(null);
			// As with delete, a missing code gives 400 with null content.
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0606E", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()) },
							this.getRequestUser().getLocale()),
					null);
			// No event fires when the code is not found.
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* model exists; get it */
		Code model = optModel.get();
		
		
		/*** LOCKED CHECK ***/

		/* is model locked? */
		if (model.isLocked()) {
			
			/* setup output */
			serverresp.setContent(model);
			// Locking an already locked code is refused with 400. The current model is returned so
			// the client sees its state.
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0611E", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()) },
							this.getRequestUser().getLocale()),
					null);

			/* return bad request */
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		
		/*** PRE-LOCK EVENT ***/
		
		/* create and send event */
		ModelOperationEvent preLockEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_LOCK,
				model,
				null);
        // Lock has no validation event. Only the PRE_LOCK and POST_LOCK operation events fire
        // around the change.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK)).fire(preLockEventData);
		
		
		/*** LOCK ***/
		
		/* set locked */
		model.setLocked(true);
		
		/* update */
		model = this.modelPersister.update(model);
		
		
		/*** POST-LOCK EVENT ***/
		
		/* create and send event */
		ModelOperationEvent postLockEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.POST_LOCK,
				model,
				null);
        // POST_LOCK receives the model returned by the persister, which replaces the local
        // reference.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK)).fire(postLockEventData);

		
		/*** RETURN ***/
		
		/* setup output */
		serverresp.setContent(model); 		
		// The lock message uses the request locale for the text and the user's locale for the
		// label, as create and update do.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0615I", //$NON-NLS-1$
						new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()),  model.getName() },
						this.getRequest().getLocale()),
				null);
		
		/* return */
		return Response.ok().entity(serverresp).build();
	}
	
    /*** UNLOCK ***/
	 
	@DELETE
	@Produces(value = {MediaType.APPLICATION_JSON})
	@Path(value = "/datamodel/codes/{id}/lock")
	@RequireEitherUserModelTypePermission(values={UserModelType.Administrator, UserModelType.SuperUser})
	public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id) {
		
		/* check id */
		if (StringUtil.isEmpty(_id)) {
			// Same id check and same message as lock.
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
					msgtext.getMessageTextSafely(
							"IRCF0610E", //$NON-NLS-1$
							this.getRequestUser().getLocale()));		
		}
		
		/* setup output */
		ServerResponse<Code> serverresp = createServerResponse(Code.class);

		
		/*** GET MODEL FROM PERSISTER ***/		
		
		/* query */
		Optional<Code> optModel = this.modelPersister.find(_id);
		
		/* check if model was not found */
		if (!optModel.isPresent()) {
			
			/* return invalid (doesn't exist) */
			serverresp.setContent(null);
			// Same as lock: a missing code gives 400 with null content.
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0606E", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()) },
							this.getRequestUser().getLocale()),
					null);
			// No event fires when the code is not found.
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		/* model exists; get it */
		Code model = optModel.get();
		
		
		/*** UNLOCKED CHECK ***/

		/* is model unlocked */
		if (!model.isLocked()) {
			
			/* setup output */
			serverresp.setContent(model);
			// Unlocking a code that is not locked is refused with 400 and the current model.
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely(
							"IRCF0612E", //$NON-NLS-1$
							new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()) },
							this.getRequestUser().getLocale()),
					null);

			/* return bad request */
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		
		
		/*** PRE-UNLOCK EVENT ***/
		
		/* create and send event */
		ModelOperationEvent preUnlockEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.PRE_UNLOCK,
				model,
				null);
        // Unlock is the mirror of lock: it has no validation event, and the locked flag is cleared
        // and saved through a normal persister update.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK)).fire(preUnlockEventData);
		
		
		/*** UNLOCK ***/
		
		/* set unlocked */
		model.setLocked(false);
		
		/* update */
		model = this.modelPersister.update(model);
		
		
		/*** POST-UNLOCK EVENT ***/
		
		/* create and send event */
		ModelOperationEvent postUnlockEventData = new ModelOperationEvent(
				uriInfo,
				this.getRequestUser(),
				ModelOperationEventType.POST_UNLOCK,
				model,
				null);
        // POST_UNLOCK receives the model returned by the persister.
        this.modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK)).fire(postUnlockEventData);

		
		/*** RETURN ***/
		
		/* setup output */
		serverresp.setContent(model); 		
		// Same locale mix as lock: request locale for the text, user's locale for the label.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely(
						"IRCF0616I", //$NON-NLS-1$
						new Object[] { ModelNameUtil.getDisplayLabelOfCode(this.getRequestUser().getLocale()),  model.getName() },
						this.getRequest().getLocale()),
				null);
		
		/* return */
		return Response.ok().entity(serverresp).build();
	}
}
