/*
 * Exposes user model statistics as a JSON GET endpoint. All filtering, lookup and oldest-first
 * ordering happen in the base-class method, which reads through the persister this class injects.
 * The service is request scoped, so each request gets a new instance with fresh injection.
 */
package com.ibm.integratedrepository.webapp.service.model.log;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.log.UserModelStatistics;
import com.ibm.integratedrepository.webapp.model.log.UserModelStatisticsPersister;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/*
 * web service that provides model statistics data to the monitoring UI
 */
@Path("/")
@RequestScoped
public class UserModelStatisticsLogService extends AbstractModelStatisticsLogService<UserModelStatistics> {

	@PostConstruct
	private void init() {
	}

	@PreDestroy
	private void destroy() {
	}

	@Inject
	protected UserModelStatisticsPersister modelPersister;

	/**
	 * Handles `GET /log/usermodelstatistics?filter=...`. The filter string is passed unchanged to
	 * the base class, which builds the query from it.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/log/usermodelstatistics")
	public Response find(@Context UriInfo uriInfo, @QueryParam("filter") String filter) {

		return findModelStatisticsList(uriInfo, filter);
	}

	/**
	 * Gives the base class its data source, so the shared query runs against user model
	 * statistics.
	 */
	@Override
	protected AbstractLogDbPersister<UserModelStatistics> getPersister() {
		return modelPersister;
	}
}
