package com.ibm.integratedrepository.webapp.filter.jaxrs;

import com.ibm.integratedrepository.webapp.annotation.RejectEitherUserModelTypePermission;
import com.ibm.integratedrepository.webapp.annotation.RequireEitherUserModelTypePermission;
import com.ibm.integratedrepository.webapp.exception.ServicePermissionRuntimeException;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

import javax.annotation.Priority;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

/**
 * <p>
 * JAX-RS {@link ContainerRequestFilter} implementation that reads the {@link RequireEitherUserModelTypePermission}
 * and {@link RejectEitherUserModelTypePermission} annotations of a JAX-RS Resource class and method, and throws a
 * {@link ServicePermissionRuntimeException} if the {@link RequestUser}'s {@link UserModelType} does not satisfy them.
 * </p>
 */
@Provider
@Priority(Priorities.AUTHORIZATION)
@Dependent
@SuppressWarnings("squid:S2039")
public class UserModelTypeAuthorizationFilter implements ContainerRequestFilter
{
    /**
     * String message text values for logging and audit.
     */
    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * {@link Logger} for reporting.
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * {@link HttpServletRequest} injected by the application server.
     */
    @Context
    private HttpServletRequest httpServletRequest;

    /**
     * {@link ResourceInfo} injected by the application server.
     */
    @Context
    private ResourceInfo resourceInfo;

    /**
     * {@link RequestUser} for the network caller.
     */
    @Inject
    private RequestUser requestUser;

    /** {@inheritDoc} */
    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException
    {
        doFilter(requestContext);
    }

    /**
     * Method to be overridden by subclasses, giving subclasses access to the {@link HttpServletRequest} supplied to the filter.
     * 
     * @return {@link HttpServletRequest} supplied to the filter.
     */
    protected HttpServletRequest getRequest()
    {
        return httpServletRequest;
    }

    /**
     * Method to be overridden by subclasses, giving subclasses access to the {@link RequestUser} establish to represent
     * the caller.
     * 
     * @return {@link RequestUser} to represent the caller.
     */
    protected RequestUser getRequestUser()
    {
        return requestUser;
    }

    /**
     * <p>
     * Perform the filter, checking the {@link RequireEitherUserModelTypePermission} and
     * {@link RejectEitherUserModelTypePermission} annotations of the resource class first, and then those of the
     * resource method.
     * </p>
     * 
     * @param requestContext {@link ContainerRequestContext} containing the request.
     * @throws ServicePermissionRuntimeException If the {@link UserModelType} of the caller is not among the required
     *             types, or is among the rejected types.
     */
    protected void doFilter(ContainerRequestContext requestContext) throws ServicePermissionRuntimeException
    {
        // Retrieve the resource class and its declared annotations
        Class<?> resourceClass = resourceInfo.getResourceClass();
        // Class-level annotations are read first, so a caller refused at class level is refused
        // before any method annotation is looked at; both levels must pass for the request to
        // continue.
        RequireEitherUserModelTypePermission classAnnot_requireEither = resourceClass.getAnnotation(RequireEitherUserModelTypePermission.class);
        RejectEitherUserModelTypePermission classAnnot_rejectEither = resourceClass.getAnnotation(RejectEitherUserModelTypePermission.class);

        // User should have ANY of the following roles
        if(classAnnot_requireEither != null)
        {
            // Require check: the caller's model type must equal at least one listed type; an empty
            // list lets every caller through.
            UserModelType[] requiredUserTypes = classAnnot_requireEither.values();
            if (!hasEitherPermission(requestUser, requiredUserTypes))
            {
                // The same message key and arguments (caller model type and remote address) are
                // used for all four refusals, so the message does not say which annotation
                // refused.
                throw new ServicePermissionRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0520E", new Object[] {requestUser.getModelType(), getRequest().getRemoteAddr()}, requestUser.getLocale()));
            }
        }

        // User should NOT have ANY of the following roles
        if(classAnnot_rejectEither != null)
        {
            UserModelType[] rejectedUserTypes = classAnnot_rejectEither.values();
            // Reject check reuses the same test, so an empty values list here matches every caller
            // and refuses all of them, unlike an empty require list.
            if (hasEitherPermission(requestUser, rejectedUserTypes))
            {
                throw new ServicePermissionRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0520E", new Object[] {requestUser.getModelType(), getRequest().getRemoteAddr()}, requestUser.getLocale()));
            }
        }

        // Retrieve the resource method and its declared annotations
        Method resourceMethod = resourceInfo.getResourceMethod();
        // Method annotations are checked after the class ones and add to them: a method cannot
        // loosen a class-level require or reject, only narrow it further.
        RequireEitherUserModelTypePermission methodAnnot_requireEither = resourceMethod.getAnnotation(RequireEitherUserModelTypePermission.class);
        RejectEitherUserModelTypePermission methodAnnot_rejectEither = resourceMethod.getAnnotation(RejectEitherUserModelTypePermission.class);

        // User should have ANY of the following roles
        if(methodAnnot_requireEither != null)
        {
            UserModelType[] requiredUserTypes = methodAnnot_requireEither.values();
            if (!hasEitherPermission(requestUser, requiredUserTypes))
            {
                throw new ServicePermissionRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0520E", new Object[] {requestUser.getModelType(), getRequest().getRemoteAddr()}, requestUser.getLocale()));
            }
        }

        // User should NOT have ANY of the following roles
        if(methodAnnot_rejectEither != null)
        {
            UserModelType[] rejectedUserTypes = methodAnnot_rejectEither.values();
            if (hasEitherPermission(requestUser, rejectedUserTypes))
            {
                throw new ServicePermissionRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0520E", new Object[] {requestUser.getModelType(), getRequest().getRemoteAddr()}, requestUser.getLocale()));
            }
        }
    }

    /**
     * Test whether the user's {@link UserModelType} is one of the supplied types; an empty or missing list matches
     * every user.
     */
    protected boolean hasEitherPermission(RequestUser requestUser, UserModelType[] requiredAny)
    {
        // A null user fails with NullPointerException rather than being treated as having no type.
        Objects.requireNonNull(requestUser);
        // Null or empty means no constraint and returns true; callers that negate the result for
        // reject lists depend on this.
        if(requiredAny == null || requiredAny.length == 0)
        {
            return true;
        }

        UserModelType userModelType = requestUser.getModelType();
        // Matching is by equals on the type, so the user's type is the receiver's argument; a null
        // user type simply matches nothing.
        return Arrays.stream(requiredAny).anyMatch(type -> type.equals(userModelType));
    }
}
