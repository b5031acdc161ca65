/*
 * Serves global configuration records as JSON over JAX-RS: listing by filter, existence checks, a
 * full update, and setting or clearing a lock flag. Find, update, lock and unlock each fire a PRE
 * event, call the injected persister, fire the matching POST event, and then wrap the result in a
 * ServerResponse. Update also fires a validation event, and its observers can reject the model by
 * throwing ModelValidationRuntimeException; the code turns that into a 400 before anything is
 * saved. The bean is request scoped, so each request gets a fresh instance with its own injected
 * collaborators.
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
import com.ibm.integratedrepository.webapp.model.config.GlobalConfig;
import com.ibm.integratedrepository.webapp.model.config.GlobalConfigPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.CastUtil;
import com.ibm.integratedrepository.webapp.util.ModelNameUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.lang.annotation.Annotation;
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

@RequestScoped
@Path("/")
public class GlobalConfigService extends AbstractService {

	/**
	 * Each fire is first narrowed with select by a Config category qualifier plus an
	 * operation-type qualifier, so only observers bound to both receive the event.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;
	/**
	 * Observers signal a rejected model by throwing ModelValidationRuntimeException, which update
	 * catches and reports.
	 */
	@Inject
	protected Event<ModelValidationEvent> modelValidationEventEmitter;

	/**
	 * Builds the ModelQuery for find from the raw filter query parameter.
	 */
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	/**
	 * Handles lookup by id, lookup by query, and update. Update's return value is taken as the
	 * stored state.
	 */
	@Inject
	protected GlobalConfigPersister modelPersister;

	/* ------------------------------------- */
	/* HTTP GET services */
	/* ------------------------------------- */

	@GET
	@Path("/configmodel/globalconfigs")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter)
	{
		// PRE_FIND carries no input or output models because nothing has been looked up yet.
		// Observers see only the URI and the user.
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_FIND, null, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND) })
				.fire(preFindEventData);

		// filter is null when the query parameter is omitted, and it is passed to buildQuery
		// unchanged.
		ModelQuery query = modelQueryFactory.buildQuery(filter);
		List<GlobalConfig> models = modelPersister.find(query);

		// POST_FIND runs after the lookup and before the response is built, with the found list
		// cast to the event's output type.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND) })
				.fire(postFindEventData);

		ServerResponse<List<GlobalConfig>> serverresp = createServerResponse(models);
		return Response.ok().entity(serverresp).build();
	}

	@GET
	@Path("/configmodel/globalconfigs/{idOrName}/exists")
    @Produces(MediaType.APPLICATION_JSON)
    public Response exists(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname)
	{
		// A primitive boolean query parameter defaults to false when absent, so the path segment
		// is treated as an id unless byName=true is sent.
		if (byname) {
			// Matches on Config category and exact name with a limit of 1, since only presence
			// matters. If two configs share a name, the single fetched row is enough to answer
			// true.
			ModelQuery query = ModelQuery.newInstance();
			query.addSelectorModelCategoryEqualTo(ModelCategory.Config);
			query.addSelectorNameEqualTo(idOrName);
			query.getOptions().limit(1);
			List<GlobalConfig> models = modelPersister.find(query);
			// Both branches answer 200 with a Boolean body. Neither branch fires any events,
			// unlike find.
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(!(models.isEmpty())));
			return Response.ok().entity(serverresp).build();
		}
		else {
			String _id = idOrName;
			// Lookup by id returns an Optional, and presence alone decides the answer.
			Optional<GlobalConfig> optmodel = modelPersister.find(_id);
			ServerResponse<Boolean> serverresp = createServerResponse(new Boolean(optmodel.isPresent()));
			return Response.ok().entity(serverresp).build();
		}
	}

	@HEAD
	@Path("/configmodel/globalconfigs/{idOrName}")
	@Produces(MediaType.APPLICATION_JSON)
    public Response head(@Context UriInfo uriInfo, @PathParam("idOrName") String idOrName, @QueryParam("byName") boolean byname)
    {
        // HEAD reuses the exists lookup and answers 404 for a missing config. A HEAD response
        // carries no entity, so the client only sees the status.
        return createHeadResponse(this.exists(uriInfo, idOrName, byname));
    }

	/**
	 * The {id} path segment is not bound to a parameter; the record to update comes entirely from
	 * the body model.
	 */
	@PUT
	@Path("/configmodel/globalconfigs/{id}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@RequireEitherUserModelTypePermission(values={ UserModelType.SuperUser, UserModelType.Administrator })
	public Response update(@Context UriInfo uriInfo, GlobalConfig model)
	{
		// Created up front so that a validation failure can return messages in the same response
		// shape.
		ServerResponse<GlobalConfig> serverresp = createServerResponse(GlobalConfig.class);

		// PRE_VALIDATE fires before validation, so its observers run even when validation later
		// rejects the model.
		ModelOperationEvent preValidateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_VALIDATE, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_VALIDATE) })
				.fire(preValidateEventData);

		try {
			// Tagged PRE_UPDATE, PUT and PER_MODEL. Only observers qualified with Config and
			// GLOBAL_CONFIG receive it.
			ModelValidationEvent validateEventData = new ModelValidationEvent(getRequestUser(),
					ModelOperationEventType.PRE_UPDATE, MethodType.PUT,
					ModelValidationOperatingType.PER_MODEL, model);
			modelValidationEventEmitter.select(new Annotation[] {
					new ModelCategoryLiteral(ModelCategory.Config),
					new ModelValidationEventLiteral(ModelValidationEventType.GLOBAL_CONFIG) })
					.fire(validateEventData);
		}
		catch (ModelValidationRuntimeException mve) {
			// On rejection the validation messages go back with 400. PRE_UPDATE does not fire and
			// nothing is persisted.
			serverresp.setResponseMessages(mve.getValidationErrorMessages());
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		// PRE_UPDATE is reached only after validation has passed.
		ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_UPDATE, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE) })
				.fire(preUpdateEventData);

		// From here on, the persisted result replaces the incoming model for events and the
		// response.
		GlobalConfig updatedmodel = modelPersister.update(model);

		// The POST_UPDATE output list holds exactly the one updated model.
		List<AbstractModel> outputmodels = new ArrayList<>();
		outputmodels.add(updatedmodel);
		ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_UPDATE, updatedmodel, outputmodels);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE) })
				.fire(postUpdateEventData);

		serverresp.setContent(updatedmodel);
		// The display label is resolved in the user's locale, while the message text itself uses
		// the HTTP request's locale. The config name fills the second placeholder.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0617I",
						new Object[] { ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()), updatedmodel.getName() },
						getRequest().getLocale()),
				null);
		return Response.ok().entity(serverresp).build();
	}

	@PUT
	@Path("/configmodel/globalconfigs/{id}/lock")
	@Produces(MediaType.APPLICATION_JSON)
	@RequireEitherUserModelTypePermission(values={ UserModelType.Administrator, UserModelType.SuperUser })
	public Response lock(@Context UriInfo uriInfo, @PathParam("id") String _id)
	{
		// An empty id is rejected by throwing a 400 ServiceRuntimeException, rather than by
		// returning a ServerResponse like the later failures do.
		if (StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
					this.msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		ServerResponse<GlobalConfig> serverresp = createServerResponse(GlobalConfig.class);
		// A missing record answers 400, not 404, with null content and message IRCF0606E.
		Optional<GlobalConfig> optModel = modelPersister.find(_id);
		if (!optModel.isPresent())
		{
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E",
							new Object[] {ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		GlobalConfig model = optModel.get();

		// Locking an already locked config fails with 400 and IRCF0611E. The current model is
		// returned so the client sees its state, and no events fire.
		if (model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0611E",
							new Object[] {ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		// PRE_LOCK observers receive the model while its flag is still false.
		ModelOperationEvent preLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_LOCK, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_LOCK) })
				.fire(preLockEventData);

		// The flag is set on the loaded instance before it is saved. The persister's return value
		// then feeds POST_LOCK and the response.
		model.setLocked(true);
		model = modelPersister.update(model);

		ModelOperationEvent postLockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_LOCK, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_LOCK) })
				.fire(postLockEventData);

		serverresp.setContent(model);
		// On success the response carries the saved model and message IRCF0619I, which is filled
		// only with the display label.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0619I",
						new Object[] {ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()) },
						getRequest().getLocale()),
				null);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Mirrors lock as a DELETE on the same lock path, with the same permission check and the same
	 * empty-id and missing-record handling.
	 */
	@DELETE
	@Path("/configmodel/globalconfigs/{id}/lock")
	@Produces(MediaType.APPLICATION_JSON)
	@RequireEitherUserModelTypePermission(values={ UserModelType.Administrator, UserModelType.SuperUser })
	public Response unlock(@Context UriInfo uriInfo, @PathParam("id") String _id)
	{
		if (StringUtil.isEmpty(_id)) {
			throw new ServiceRuntimeException(Status.BAD_REQUEST,
					this.msgtext.getMessageTextSafely("IRCF0610E", getRequestUser().getLocale()));
		}
		ServerResponse<GlobalConfig> serverresp = createServerResponse(GlobalConfig.class);
		Optional<GlobalConfig> optModel = modelPersister.find(_id);
		if (!optModel.isPresent())
		{
			serverresp.setContent(null);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0606E",
							new Object[] {ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}
		GlobalConfig model = optModel.get();
		// Unlocking a config that is not locked fails with 400 and IRCF0612E. Repeating the DELETE
		// therefore does not succeed a second time.
		if (!model.isLocked()) {
			serverresp.setContent(model);
			serverresp.addErrorResponseMessage(
					msgtext.getMessageTextSafely("IRCF0612E",
							new Object[] {ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()) },
							getRequestUser().getLocale()),
					null);
			return Response.status(Status.BAD_REQUEST).entity(serverresp).build();
		}

		// PRE_UNLOCK observers still see the flag as true.
		ModelOperationEvent preUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.PRE_UNLOCK, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.PRE_UNLOCK) })
				.fire(preUnlockEventData);

		// The flag is cleared and then persisted. Like lock, this step has no validation event,
		// unlike update.
		model.setLocked(false);
		model = modelPersister.update(model);

		ModelOperationEvent postUnlockEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
				ModelOperationEventType.POST_UNLOCK, model, null);
		modelOperationEventEmitter
				.select(new Annotation[] {
						new ModelCategoryLiteral(ModelCategory.Config),
						new ModelOperationEventLiteral(ModelOperationEventType.POST_UNLOCK) })
				.fire(postUnlockEventData);

		serverresp.setContent(model);
		// On success the response carries message IRCF0620I; message text uses the request locale
		// and the label uses the user's locale.
		serverresp.addInfoResponseMessage(
				msgtext.getMessageTextSafely("IRCF0620I",
						new Object[] {ModelNameUtil.getDisplayLabelOfGlobalConfig(getRequestUser().getLocale()) },
						getRequest().getLocale()),
				null);
		return Response.ok().entity(serverresp).build();
	}

}
