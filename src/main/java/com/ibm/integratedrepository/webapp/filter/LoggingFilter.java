/*
 * Filter that logs each request with the user name, remote address, HTTP method and full URL. It
 * writes a debug line before passing the request on and an info line with the elapsed milliseconds
 * afterward.
 */
package com.ibm.integratedrepository.webapp.filter;

import com.ibm.integratedrepository.webapp.service.RequestUser;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class LoggingFilter extends AbstractFilter {
	/**
	 * Placeholder written to the log when no request user name is available.
	 */
	public static final String KEYWORD_NOT_LOGGED_IN_USERNAME = "*NOTLOGGEDIN*";
	
	@Inject
	protected RequestUser requestUser;

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) 
			throws IOException, ServletException {
		HttpServletRequest httpReq = (HttpServletRequest)request;
		
		String remoteAddr = httpReq.getRemoteAddr();
		String methodName = httpReq.getMethod();
		String reqUrl = httpReq.getRequestURL().toString();
		// The name is read once, before the chain runs, so both log lines show the same name even
		// if a later filter sets the user.
		String loggedInUserName = getLoginUserName(httpReq);
		
		// Wall-clock start time. For example, a start at 1000 ms and an end at 1250 ms logs 250.
		long startTime = System.currentTimeMillis();
		try {
			if(logger.isDebugEnabled()) {
				String logmsg = msgtext.getMessageTextSafely("IRCF0005D", loggedInUserName, remoteAddr, methodName, reqUrl);
				logger.debug(logmsg);
			}
			filterChain.doFilter(request,  response);
		} finally {
			// Because this runs in finally, the completion line is logged even when a later filter
			// or the servlet throws.
			long elapsed = System.currentTimeMillis() - startTime;
			if(logger.isInfoEnabled()) {
				String logmsg = msgtext.getMessageTextSafely("IRCF0006I", loggedInUserName, remoteAddr, methodName, reqUrl, elapsed);
				logger.info(logmsg);
			}
		}
	}
	
	/**
	 * Returns the request user's name, or KEYWORD_NOT_LOGGED_IN_USERNAME when no user name is set.
	 */
	protected String getLoginUserName(HttpServletRequest httpReq) {
		// Covers both a missing injected RequestUser and one whose name was never set.
		if(requestUser != null && requestUser.getName() != null) {
			return requestUser.getName();
		}
		
		return KEYWORD_NOT_LOGGED_IN_USERNAME;
	}
}
