/*
 * Gives JAX-RS services a common base: the injected servlet context, HTTP request, application
 * config and requesting user, plus a logger, a message bundle and helpers that build
 * ServerResponse bodies. The error helpers chain together: createInternalServerErrorResponse calls
 * createErrorResponse with status 500, and that method wraps the ServerResponse from
 * createErrorServerResponse as a JSON entity.
 */
package com.ibm.integratedrepository.webapp.service;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public abstract class AbstractService {

    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * getClass() gives the concrete subclass, so log lines carry the name of the service that
     * wrote them.
     */
    protected Logger logger = Logger.getLogger(getClass());

    @Context private ServletContext servletContext;
    @Context private HttpServletRequest request;
    @Inject private WebApplicationConfig webApplicationConfig;
    /**
     * RequestUserImpl is request scoped, so this resolves to the user of the request being served.
     */
    @Inject private RequestUser requestUser;

    protected AbstractService() {}

    /**
     * The class argument only fixes the type parameter and is not read.
     */
    protected <T> ServerResponse<T> createServerResponse(final Class<T> clazz) {
        final ServerResponse<T> resp = new ServerResponse<>();
        return resp;
    }

    protected <T> ServerResponse<List<T>> createServerResponseList(final Class<T> clazz) {
        final ServerResponse<List<T>> resp = new ServerResponse<>();
        return resp;
    }

    /**
     * Gives an empty response typed for map content. The two class arguments only fix the key and
     * value types.
     */
    protected <K, V> ServerResponse<Map<K, V>> createServerResponseList(final Class<K> keyclazz, final Class<V> valueclazz) {
        final ServerResponse<Map<K, V>> resp = new ServerResponse<>();
        return resp;
    }

    protected <T> ServerResponse<T> createServerResponse(final T content) {
        final ServerResponse<T> resp = new ServerResponse<>();
        // setContent returns the response, so the filled response is returned directly.
        return resp.setContent(content);
    }

    protected ServerResponse<String> createErrorServerResponse(final String errorSummaryMessage, final String errorDetailMessage) {
        final ServerResponse<String> resp = createServerResponse(String.class);
        resp.addErrorResponseMessage(errorSummaryMessage, errorDetailMessage);
        return resp;
    }

    protected Response createErrorResponse(final Response.Status errorStatus, final String errorSummaryMessage, final String errorDetailMessage) {
        final ServerResponse<String> resp = createErrorServerResponse(errorSummaryMessage, errorDetailMessage);
        // The ServerResponse with its error message becomes the body, serialized as JSON with the
        // given status.
        final Response.ResponseBuilder respbuilder = Response.status(errorStatus).entity(resp).type(MediaType.APPLICATION_JSON);
        return respbuilder.build();
    }

    protected Response createInternalServerErrorResponse(final String errorSummaryMessage, final String errorDetailMessage) {
        return createErrorResponse(Response.Status.INTERNAL_SERVER_ERROR, errorSummaryMessage, errorDetailMessage);
    }

    /**
     * Turns the answer of an exists lookup into the answer to HEAD: the same 200 when the model
     * exists, 404 when it does not.
     */
    protected Response createHeadResponse(final Response existsResponse) {
        // The entity must be a ServerResponse. Content TRUE returns the given response unchanged.
        // FALSE or null gives a bare 404 with no body.
        return Boolean.TRUE.equals(((ServerResponse<?>) existsResponse.getEntity()).getContent())
                ? existsResponse : Response.status(Response.Status.NOT_FOUND).build();
    }

    protected ServletContext getServletContext() {
        return servletContext;
    }

    protected HttpServletRequest getRequest() {
        return request;
    }

    protected WebApplicationConfig getWebApplicationConfig() {
        return webApplicationConfig;
    }

    protected RequestUser getRequestUser() {
        return requestUser;
    }

}
