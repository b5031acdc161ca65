/*
 * Serves GET /test under the JAX-RS root. It returns a JSON ServerResponse whose content is a
 * fixed message, and logs at info level when that level is enabled.
 */
package com.ibm.integratedrepository.webapp.service;

import com.ibm.integratedrepository.webapp.model.ServerResponse;

import javax.enterprise.context.RequestScoped;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/")
@RequestScoped
public class TestService extends AbstractService {

    public TestService() {}

    @Produces(MediaType.APPLICATION_JSON)
    @GET
    @Path("test")
    public ServerResponse<String> getTestMessage() {
        // The guard skips the logging call when info output is disabled.
        if (logger.isInfoEnabled()) {
            logger.info("test api called!");
        }
        return createServerResponse("returned test message from Integrated Repository WebApp.");
    }

}
