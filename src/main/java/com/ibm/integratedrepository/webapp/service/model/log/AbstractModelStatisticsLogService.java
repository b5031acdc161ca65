/*
 * Serves model statistics log records to callers. It turns a filter string into a query, fetches
 * the matching records through the persister a subclass supplies, sorts them oldest first by
 * creation epoch time and returns them wrapped in a server response with HTTP 200. The subclass's
 * record type `T` and its persister are the only things that change between subclasses.
 */
package com.ibm.integratedrepository.webapp.service.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.log.AbstractModelStatisticsLog;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.service.AbstractService;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

//web service that provides model statistics data to the monitoring UI
public abstract class AbstractModelStatisticsLogService<T extends AbstractModelStatisticsLog> extends AbstractService {

	@Inject
	protected ModelQueryFactory modelQueryFactory;

	protected Response findModelStatisticsList(final UriInfo uriInfo, final String filter) {

		final ModelQuery query = modelQueryFactory.buildQuery(filter);

		List<T> models = getPersister().find(query);
		// A new list is collected, so the persister's list keeps its own order, and an empty
		// result still gives a 200 with an empty list. Records with epoch times 300, 100 and 200
		// come out as 100, 200, 300.
		models = models.stream()
				.sorted(Comparator.comparing(AbstractModelStatisticsLog::getCreatedEpochTime))
				.collect(Collectors.toList());

		final ServerResponse<List<T>> serverresp = createServerResponse(models);
		return Response.ok().entity(serverresp).build();
	}

	/**
	 * Each subclass returns its injected persister here, and that choice decides which log table
	 * `find` reads.
	 */
	protected abstract AbstractLogDbPersister<T> getPersister();
}
