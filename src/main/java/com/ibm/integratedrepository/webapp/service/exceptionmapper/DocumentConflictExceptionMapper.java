/*
 * Maps a Cloudant document conflict to a 409 JSON response whose error message pairs localized
 * text with the exception's error string.
 */
package com.ibm.integratedrepository.webapp.service.exceptionmapper;

import com.cloudant.client.org.lightcouch.DocumentConflictException;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.util.ExceptionUtil;

import javax.enterprise.context.Dependent;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
@Dependent
public class DocumentConflictExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<DocumentConflictException>
{
	@Override
	public Response toResponse(DocumentConflictException ex)
	{
		ServerResponse<String> response = createServerErrorResponse(ex);
		response.addErrorResponseMessage(msgtext.getMessageTextSafely("IRCF0630E", new Object[0], request.getLocale()), ex.getError());

		// Print stack trace when debug mode
		if (webApplicationConfig.isDebug())
		{
			// In debug mode the stack trace is added and the exception is logged; outside debug
			// mode the conflict is neither traced nor logged here.
			response.setStackTraceString(ExceptionUtil.getStackTraceString(ex));
			logger.error(ex.getMessage(), ex);
		}

		// 409 is the HTTP Conflict status.
		return Response.status(409).entity(response).type(MediaType.APPLICATION_JSON).build();
	}
}
