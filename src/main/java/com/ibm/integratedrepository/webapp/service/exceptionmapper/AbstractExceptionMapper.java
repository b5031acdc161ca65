/*
 * Shared base for the exception mappers, holding the servlet request for locale lookup, the
 * application config for the debug flag, a logger and the message texts. Subclasses start from
 * createServerErrorResponse and add their own messages and stack trace.
 */
package com.ibm.integratedrepository.webapp.service.exceptionmapper;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

public abstract class AbstractExceptionMapper
{
	@Context
	protected HttpServletRequest request;
	
	@Inject
	protected WebApplicationConfig webApplicationConfig;
	
	/**
	 * The logger is named after the concrete subclass, since getClass() runs on the instance.
	 */
	protected final Logger logger = Logger.getLogger(getClass());
	
	protected final static MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
	
	protected ServerResponse<String> createServerErrorResponse(Exception ex)
	{
		ServerResponse<String> response = new ServerResponse<String>();
		// clear content
		response.setContent(null);

		return response;
	}
}
