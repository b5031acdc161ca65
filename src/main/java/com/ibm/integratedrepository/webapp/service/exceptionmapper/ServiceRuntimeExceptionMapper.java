/*
 * Maps a ServiceRuntimeException to a JSON response whose HTTP status comes from the exception
 * itself.
 */
package com.ibm.integratedrepository.webapp.service.exceptionmapper;

import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.util.ExceptionUtil;

import javax.enterprise.context.Dependent;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
@Dependent
public class ServiceRuntimeExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<ServiceRuntimeException>
{
	@Override
	public Response toResponse(ServiceRuntimeException ex)
	{
		ServerResponse<String> response = createServerErrorResponse(ex);
		
		// A non-empty exception message is sent as is with an empty detail; a null or empty one
		// falls back to the generic localized IRCF0014E text with the exception's class name as
		// detail.
		if (ex.getMessage() != null && !ex.getMessage().isEmpty())
		{
			response.addErrorResponseMessage(ex.getMessage(), "");
		}
		else
		{
			response.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0014E", new Object[0], request.getLocale()), ex.getClass().getName());
		}

		// Print stack trace when debug mode
		if (webApplicationConfig.isDebug())
		{
			// Stack trace and error log are added only in debug mode.
			response.setStackTraceString(ExceptionUtil.getStackTraceString(ex));
			logger.error(ex.getMessage(), ex);
		}

		return Response.status(ex.getStatus()).entity(response).type(MediaType.APPLICATION_JSON).build();
	}
}
