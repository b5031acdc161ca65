/*
 * Serves a GET endpoint at /schedulers that returns, as a compressed JSON server response, the
 * information of every enabled scheduler instance from the web application configuration, sorted
 * by name. The endpoint creates a typed list response through the inherited factory and fills it
 * from getSchedulerInfoList, which subclasses can override. The injected scheduler manager is not
 * used by the listing and is only handed out through its getter.
 */
package com.ibm.integratedrepository.webapp.service.tool.scheduler;

import com.ibm.integratedrepository.webapp.annotation.Compress;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerInformation;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/")
@RequestScoped
public class SchedulerService extends AbstractService {

    @Inject
    private SchedulerManager schedulerManager;

    @PostConstruct
    private void init() {
    }

    @PreDestroy
    private void destroy() {
    }

    /**
     * Get Scheduler Information.
     * 
     * @return Response
     */
    @Path("/schedulers")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes("*/*")
    @Compress
    public Response getSchedulerInformation() {

        // The list response is created first and its content set afterwards, so having no enabled
        // schedulers still gives a 200 response whose content is an empty list.
        ServerResponse<List<SchedulerInformation>> serverResp = createServerResponseList(SchedulerInformation.class);
        List<SchedulerInformation> schedulerInfoList = getSchedulerInfoList();

        serverResp.setContent(schedulerInfoList);
        return Response.ok(serverResp).build();
    }

    /**
     * Retrives Scheduler Information.
     * 
     * @return List of SchedulerInformation
     */
    protected List<SchedulerInformation> getSchedulerInfoList() {
        List<SchedulerInformation> schedulerInfoList = new ArrayList<>();

        List<Scheduler> schdulers = getWebApplicationConfig().getAllSchedulerInstances();
        // Disabled schedulers are dropped before sorting, so they never appear in the listing.
        schdulers.stream().filter(u -> !u.getSchedulerInformation().isDisabled())
                .forEach(u -> schedulerInfoList.add(u.getSchedulerInformation()));

        // Sorting uses natural String order on the name, so it is case-sensitive ("Zeta" sorts
        // before "alpha"), and a null name would make the comparator throw.
        List<SchedulerInformation> sortedSchedulerInfoList = schedulerInfoList.stream().sorted(Comparator.comparing(SchedulerInformation::getName))
                .collect(Collectors.toList());
        return sortedSchedulerInfoList;
    }

    /**
     * Gets the scheduler manager instance.
     * 
     * @return the scheduler manager instance
     */
    protected SchedulerManager getSchedulerManager() {
        return schedulerManager;
    }
}
