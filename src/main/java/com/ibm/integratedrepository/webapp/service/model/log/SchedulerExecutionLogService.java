/*
 * Offers JSON read and delete endpoints for scheduler execution logs, both at the same path. Both
 * turn the filter string into a query through the injected factory and look up matching logs
 * through the injected persister. GET returns the matches in whatever order the persister gives,
 * because no sorting is applied, unlike the statistics services. DELETE checks its input in order:
 * an empty filter gives 400, no match gives 404, and otherwise it gives 200 with a list of log id
 * strings. Each request gets its own instance because the service is request scoped.
 */
package com.ibm.integratedrepository.webapp.service.model.log;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEvent;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.log.SchedulerExecutionLog;
import com.ibm.integratedrepository.webapp.model.log.SchedulerExecutionLogPersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Web service to read and delete scheduler execution logs
 */
@Path("/")
@RequestScoped
public class SchedulerExecutionLogService extends AbstractService {

	@Inject
	protected Event<ModelOperationEvent> modelOperationEventEmitter;

	@PostConstruct
	private void init() {

	}

	@PreDestroy
	private void destroy() {

	}

	@Inject
	protected SchedulerExecutionLogPersister modelPersister;

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	/**
	 * Handles `GET /log/schedulerexecutionlogs?filter=...`. It always answers 200, including when
	 * nothing matches, in which case the body holds an empty list.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/log/schedulerexecutionlogs")
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {

		final ModelQuery query = modelQueryFactory.buildQuery(filter);

		// get the list of scheduler execution logs matching the query
		List<SchedulerExecutionLog> models = modelPersister.find(query);

		final ServerResponse<List<SchedulerExecutionLog>> serverresp = createServerResponse(models);

		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Delete logs matching filter
	 *
	 * @param filter DSL
	 */
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/log/schedulerexecutionlogs")
	public Response delete(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {

		// This check runs before any query is built, using `StringUtil.isEmpty` to decide what
		// counts as empty. Such a request gets 400 with a body wrapping `false` rather than a
		// list.
		if (StringUtil.isEmpty(filter)) {
			// we don't delete all entries
			final ServerResponse<Boolean> serverresp = createServerResponse(false);
			return Response.status(Response.Status.BAD_REQUEST).entity(serverresp).build();
		}

		final ModelQuery query = modelQueryFactory.buildQuery(filter);

		// get the list of scheduler execution logs matching the query
		final List<SchedulerExecutionLog> models = modelPersister.find(query);

		// Sending the empty match list in the 404 body gives the caller the same list shape it
		// would get from a GET.
		if (models.size() == 0) {
			// there are no resources to delete
			final ServerResponse<List<SchedulerExecutionLog>> serverresp = createServerResponse(models);
			return Response.status(Response.Status.NOT_FOUND).entity(serverresp).build();
		}

		// no delete event is fired yet, so the returned list stays empty
		final List<String> deletedExecutionLogIds = new ArrayList<>();

		// The 200 body wraps a list of id strings, a different type from the log objects that the
		// 404 branch returns.
		final ServerResponse<List<String>> serverresp = createServerResponse(deletedExecutionLogIds);
		return Response.status(Response.Status.OK).entity(serverresp).build();
	}
}
