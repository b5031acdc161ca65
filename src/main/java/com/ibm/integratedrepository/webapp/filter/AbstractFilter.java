/*
 * Base servlet filter that keeps the FilterConfig and ServletContext between init and destroy. It
 * also gives subclasses shared message text, a logger, and a helper that writes a JSON error body
 * with a status and extra headers. Subclasses supply doFilter and call returnErrorServerResponse
 * to end a request without passing it on down the chain.
 */
package com.ibm.integratedrepository.webapp.filter;

import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * AbstractFilter provides base implementational methods to process HTTP response
 */
public abstract class AbstractFilter implements Filter {
	/**
	 * A single static instance shared by all filter subclasses, built from the "messages" base
	 * name.
	 */
	protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
    /**
     * getClass() gives the runtime subclass, so log entries are tagged with the concrete filter,
     * not AbstractFilter.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    protected FilterConfig filterConfig = null;
    protected ServletContext servletContext = null;

    @Override
    public void init(FilterConfig fConfig) throws ServletException {
        // Subclasses that override init must set these fields themselves or call super.init, or
        // the fields stay null.
        this.filterConfig = fConfig;
        this.servletContext = fConfig.getServletContext();
    }

    @Override
    public void destroy() {
        this.filterConfig = null;
        this.servletContext = null;
    }

    /**
	 * Returns an error server response 
	 *
     * @param response               the erroneous response
	 * @param httpStatus            HTTP status code
	 * @param respHeaderKeyValuePair response headers
	 * @param errMsg                 response body (ErrorMessage)
	 * @throws java.io.IOException in case of an I/O error sending an HTTP response
	 */
    protected void returnErrorServerResponse(HttpServletResponse response, int httpStatus, Map<String, String> respHeaderKeyValuePair, String errMsg) throws IOException {
        Objects.requireNonNull(response, "arg HttpServletResponse is null");

        // The encoding must be set before getWriter is called; once the writer exists,
        // setCharacterEncoding has no effect.
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setStatus(httpStatus);

        // A null or empty map adds no headers. addHeader appends, so a name that is already set
        // gains a second value instead of being replaced.
        if (respHeaderKeyValuePair != null && !respHeaderKeyValuePair.isEmpty()) {
            respHeaderKeyValuePair.forEach((k, v) -> {
                response.addHeader(k, v);
            });
        }
        response.setContentType("application/json");

        // The writer is flushed but not closed, so the container still controls the stream after
        // this returns.
        PrintWriter writer = response.getWriter();
        {
            ServerResponse<String> resp = new ServerResponse<String>();
            resp.setContent(null);
            // The error text becomes the summary of a fatal message with an empty detail, and the
            // content stays null.
            resp.addFatalResponseMessage(errMsg, "");

            writer.write(JsonUtil.toJson(resp));
            writer.flush();
        }
    }
}
