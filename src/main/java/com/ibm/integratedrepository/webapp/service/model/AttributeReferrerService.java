/*
 * Serves two read endpoints that find models referring to a given attribute type id: one returns
 * the referring models sorted, the other only whether any exist. Both fire PRE_FIND events for the
 * Data, Application and Config categories before the lookup and POST_FIND events for the same
 * three after it, so observers of each category see every call. The lookup goes through the
 * referrer finder, which searches config models too, using the OR query built by createQuery.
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
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.query.SingleConditionArgument;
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
public class AttributeReferrerService extends AbstractService
{
	/**
	 * Fires model operation events; each fire is narrowed by a category qualifier and an event
	 * type qualifier.
	 */
	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;

	@Inject
	private ReferrerModelDbFinder referrerFinder;
	
	@Inject
	protected ModelQueryFactory modelQueryFactory;
	
	/**
	 * Compressed JSON listing every model that references the attribute type id in the path.
	 */
	@Compress
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/modelattribute/referrers/{id}")
	@GET
	public Response find(@Context UriInfo uriInfo, @PathParam("id") String id)
	{
		// The same event object, with no result yet, is passed to all three PRE_FIND fires.
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		
		// create query
		List<AbstractModelImpl> models = referrerFinder.findIncludesConfig(createQuery(id));
		
		// sort by category, type and name
		models.sort((a, b) ->
		{
			// Orders by category first, then model type, then name; for example two Data models of
			// the same type named b and a end up as a, b. Sorting is in place, so the finder's
			// list must be modifiable, and a null category, type or name can throw during the
			// comparison.
			if (a.getModelCategory().compareTo(b.getModelCategory()) != 0)
			{
				return a.getModelCategory().compareTo(b.getModelCategory());
			}
			
			if (a.getModelType().compareTo(b.getModelType()) != 0)
			{
				return a.getModelType().compareTo(b.getModelType());
			}
			
			return a.getName().compareTo(b.getName());
		});
		
		// The POST_FIND event carries the sorted list, cast to the event's result type, so
		// observers see the order the client will get.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, CastUtil.automaticCast(models));
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);

		ServerResponse<List<AbstractModelImpl>> serverresp = createServerResponse(models);

		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * JSON boolean that is true when at least one model references the attribute type id; unlike
	 * find it is not compressed and returns no models.
	 */
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/modelattribute/referrer/exists/{id}")
	@GET
	public Response exists(@Context UriInfo uriInfo, @PathParam("id") String id)
	{
		boolean exists = false;
		
		ModelOperationEvent preFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.PRE_FIND, null, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.PRE_FIND)).fire(preFindEventData);

		// exists when any referrer is found
		if (!exists)
		{
			// The full referrer list is fetched and only its size is used.
			if (referrerFinder.findIncludesConfig(createQuery(id)).size() > 0)
			{
				exists = true;
			}
		}
		
		// Here POST_FIND carries no result, only the request and user.
		ModelOperationEvent postFindEventData = new ModelOperationEvent(uriInfo, getRequestUser(), ModelOperationEventType.POST_FIND, null, null);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Data), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Application), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		modelOperationEventEmitter.select(new ModelCategoryLiteral(ModelCategory.Config), new ModelOperationEventLiteral(ModelOperationEventType.POST_FIND)).fire(postFindEventData);
		
		// build response
		ServerResponse<Boolean> serverresp = createServerResponse(exists);
		return Response.ok().entity(serverresp).build();
	}
	
	/**
	 * Builds a query matching models that reference id in either of two array fields.
	 */
	private ModelQuery createQuery(String id)
	{
		// Inner condition on an element of attributes: its attributeTypeRefId must equal id.
		SelectorCondition elementSelectorAttributes = SelectorCondition.newInstance("attributeTypeRefId", null, ConditionArgument.newInstance(id));
		SingleConditionArgument argumentAttributes = SingleConditionArgument.newInstance(elementSelectorAttributes);
		SelectorCondition selectorAttributes = SelectorCondition.newInstance("attributes", SelectorCondition.Operator.elementMatch, argumentAttributes);
		
		// This condition has no field name, so it applies to the array element itself, which must
		// equal id.
		SelectorCondition elementSelectorAttributeTypeRefIds =  SelectorCondition.newInstance(SelectorCondition.Operator.elementEqualTo, ConditionArgument.newInstance(id));
		SingleConditionArgument argumentAttributeTypeRefIds = SingleConditionArgument.newInstance(elementSelectorAttributeTypeRefIds);
		SelectorCondition selectorAttributeTypeRefIds = SelectorCondition.newInstance("attributeTypeRefIds", SelectorCondition.Operator.elementMatch, argumentAttributeTypeRefIds);
		
		ArrayConditionArgument queryArgument = ArrayConditionArgument.newInstance();
		queryArgument.add(selectorAttributes).add(selectorAttributeTypeRefIds);
		// OR of the two selectors: for id X, a model with attributes [{attributeTypeRefId: X}]
		// matches, and so does one with attributeTypeRefIds [X].
		SelectorCondition orSelector = SelectorCondition.newInstance(SelectorCondition.Operator.or, queryArgument);
		
		return ModelQuery.newInstance().addSelector(orSelector);
	}
}
