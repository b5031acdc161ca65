/*
 * Turns any RuntimeException that JAX-RS hands to it into a 500 JSON response carrying a localized
 * fatal message with the exception text as detail, and always logs it at fatal level.
 */
package com.ibm.integratedrepository.webapp.service.exceptionmapper;

import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.util.ExceptionUtil;

import javax.enterprise.context.Dependent;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
@Dependent
public class AnyExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<RuntimeException>
{
	@Override
	public Response toResponse(RuntimeException ex)
	{
		ServerResponse<String> response = createServerErrorResponse(ex);

		response.addFatalResponseMessage(msgtext.getMessageTextSafely("IRCF0014E", new Object[0], request.getLocale()), ex.getMessage());
		// Print stack trace when debug mode
		if (webApplicationConfig.isDebug())
		{
			// The stack trace goes into the response body only in debug mode, so clients do not
			// see it otherwise.
			response.setStackTraceString(ExceptionUtil.getStackTraceString(ex));
		}
		logger.fatal(ex.getMessage(), ex);

		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(response).type(MediaType.APPLICATION_JSON).build();
	}
}
