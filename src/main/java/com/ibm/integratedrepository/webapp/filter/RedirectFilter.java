/*
 * Filter that, when given a "redirectTo" init parameter, answers every request with a redirect to
 * that path under the context path. It never calls the rest of the chain. Without the parameter it
 * passes every request through unchanged.
 */
package com.ibm.integratedrepository.webapp.filter;

import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectFilter extends AbstractFilter {
	public static final String INIT_PARAM_NAME_REDIRECT_TO = "redirectTo";
	
	protected String redirectTo = null;

    /**
     * Repeats AbstractFilter's field setup instead of calling super.init, so both fields are set
     * here.
     */
    public void init(FilterConfig fConfig) throws ServletException {
        this.filterConfig = fConfig;
    	this.servletContext = fConfig.getServletContext();
    	
    	// This local variable shadows the field. A missing or empty parameter leaves the field
    	// null, which makes doFilter pass requests through.
    	String redirectTo = this.filterConfig.getInitParameter(INIT_PARAM_NAME_REDIRECT_TO);
    	if(!StringUtil.isEmpty(redirectTo)) {
    		this.redirectTo = redirectTo;
            if (this.logger.isDebugEnabled()) {
    			this.logger.debug(this.msgtext.getMessageTextSafely("IRCF0400D", this.filterConfig.getFilterName(), this.redirectTo));
    		}
    	}
    }
    
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		// The redirect target is the context path plus redirectTo. For example, context "/app" and
		// redirectTo "/index.html" give "/app/index.html".
		if(!StringUtil.isEmpty(redirectTo)) {
			if(this.logger.isDebugEnabled()) {
				this.logger.debug(this.msgtext.getMessageTextSafely("IRCF0401D", this.filterConfig.getFilterName(), this.redirectTo));
			}
			((HttpServletResponse)response).sendRedirect(((HttpServletRequest)request).getContextPath() + redirectTo);
		} else {
			chain.doFilter(request, response);
		}
	}
}
