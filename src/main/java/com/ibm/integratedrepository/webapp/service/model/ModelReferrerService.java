/*
 * Serves two JSON GET endpoints that look up the models referring to a given id: one returns the
 * referrers themselves, sorted, and the other returns only whether any exist. Both fire PRE_FIND
 * events before the lookup and POST_FIND events after it, through the shared emitter, to Data
 * observers first and then Application observers. The lookup query is built by createQuery, which
 * combines selectors from the application and data reference-info providers, and is run by the
 * referrer finder.
 */
package com.ibm.integratedrepository.webapp.service.model;

import com.ibm.integratedrepository.webapp.annotation.Compress;
import com.ibm.integratedrepository.webapp.cdi.event.ModelCategoryLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.database.ReferrerModelDbFinder;
import com.ibm.integratedrepository.webapp.model.AbstractModelImpl;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelReferenceInfoProvider;
import com.ibm.integratedrepository.webapp.model.data.DataModelReferenceInfoProvider;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.CastUtil;

import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/")
@RequestScoped
public class ModelReferrerService extends AbstractService {
	/**
	 * Events are narrowed with select by model category and operation type, so only observers
	 * carrying both matching qualifiers receive each fire call.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;
	@Inject
	private ReferrerModelDbFinder referrerFinder;
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	@Inject
	protected ApplicationModelReferenceInfoProvider appModelRefProvider;
	@Inject
	protected DataModelReferenceInfoProvider dataModelRefProvider;

	@Compress
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/model/referrers/{id}")
	@GET
	public Response find(@Context UriInfo uriInfo, @PathParam("id") String id) {
		/* FIRE PRE FIND HANDLERS */
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		// The same event object goes to the Data group and then the Application group, and both
		// are notified before the finder runs.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		// The finder's result is sorted in place, so it must be a modifiable list; List.sort
		// throws UnsupportedOperationException otherwise.
		List<AbstractModelImpl> models = referrerFinder.find(createQuery(id));
		// Models are ordered by category, then by type, then by name. For example, two models with
		// the same category and type named "b" and "a" end up as "a" before "b", while a
		// difference in category decides the order regardless of name.
		models.sort((a, b) -> {
			if (a.getModelCategory().compareTo(b.getModelCategory()) != 0) {
				return a.getModelCategory().compareTo(b.getModelCategory());
			} else if (a.getModelType().compareTo(b.getModelType()) != 0) {
				return a.getModelType().compareTo(b.getModelType());
			} else {
				return a.getName().compareTo(b.getName());
			}
		});

		/* FIRE POST FIND HANDLERS */
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
		// The POST_FIND event carries the already sorted list, so observers see models in the same
		// order the response returns.
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		// The list is returned as it stands after the POST_FIND observers have been fired.
		ServerResponse<List<AbstractModelImpl>> serverresp = createServerResponse(models);

        return Response.ok().entity(serverresp).build();
	}

	@Produces(MediaType.APPLICATION_JSON)
	@Path("/model/referrer/exists/{id}")
	@GET
	public Response exists(@Context UriInfo uriInfo, @PathParam("id") String id) {
		boolean exists = false;

		/* FIRE PRE FIND HANDLERS */
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);

		// Any non-empty result means at least one referrer exists; the full result is fetched, but
		// only its size is used.
		if (!exists && referrerFinder.find(createQuery(id)).size() > 0) {
			exists = true;
		}

		/* FIRE POST FIND HANDLERS */
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		ServerResponse<Boolean> serverresp = createServerResponse(exists);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Builds one query whose single selector is an OR over every application selector followed by
	 * every data selector for the id, so a model matches when any one of those selectors matches.
	 */
	private ModelQuery createQuery(String id) {
		ArrayConditionArgument queryArgument = ArrayConditionArgument.newInstance();
		List<SelectorCondition> applicationSelectors = appModelRefProvider.createQuerySelectors(id);
		List<SelectorCondition> dataSelectors = dataModelRefProvider.createQuerySelectors(id);
		applicationSelectors.forEach((SelectorCondition selector) -> queryArgument.add(selector));
		dataSelectors.forEach((SelectorCondition selector) -> queryArgument.add(selector));
		// Both providers' selectors share one argument list, so their conditions are joined by the
		// same OR rather than being grouped per provider.
		SelectorCondition orSelector = SelectorCondition.newInstance(SelectorCondition.Operator.or, queryArgument);
		return ModelQuery.newInstance().addSelector(orSelector);
	}

}
