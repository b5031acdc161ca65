package com.ibm.integratedrepository.webapp.service.auth;

import com.ibm.integratedrepository.webapp.cdi.event.ModelCategoryLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.exception.AuthorizationFailedRuntimeException;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.ChangePasswordRequest;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.model.query.ModelQuery;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.model.user.UserPersister;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.service.RequestUserImpl;
import com.ibm.integratedrepository.webapp.util.BasicAuthUtil;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.JwtUtil;
import com.ibm.integratedrepository.webapp.util.SaltUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.lang.annotation.Annotation;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

/**
 * {@link AuthService} class provides a REST API for user authentication and authorization.
 */
@Path("/")
@RequestScoped
public class AuthService extends AbstractService {

  /**
   * CDI event object to fire an event {@link ModelOperationEvent}
   */
  @Inject
  protected Event<ModelOperationEvent> event;

  /**
   * Delegate to authenticate and authorize users
   */
  @Inject
  protected AuthDelegate authDelegate;

  /**
   * Persister object to persist User CRUD requests
   */
  @Inject 
  protected UserPersister userPersister;

  /**
   * Initialize CDI injected objects
   */
  @PostConstruct
  private void init() {
    Objects.requireNonNull(authDelegate);
    Objects.requireNonNull(userPersister);
  }

  /**
   * Extract claims out of the Json Web Token as a JSON object
   *
   * @param token Json Web Token
   * @return claims as a {@link AuthToken} object which contains subject and user model type
   */
  @Produces({MediaType.APPLICATION_JSON})
  @GET
  @Path("tokeninfo")
  public Response getTokenInfo(@QueryParam("token") String token) {
    // validation
    if (StringUtil.isEmpty(token)) {
      throw new ServiceRuntimeException(Status.BAD_REQUEST, "token is missing.");
    }

    try {
      // extract claims from the JWT
      AuthToken authToken = JwtUtil.decodeAsAuthToken(
          getWebApplicationConfig().getTokenSecret(), token);

      // Return the response with the decoded claims
      return Response.ok().entity(authToken).build();
    }
    catch (RuntimeException ex) {
      throw new ServiceRuntimeException(Status.BAD_REQUEST, ex.getMessage(), ex);
    }
  }

  /**
   * Authenticate the user and return a response with the generated JSON Web Token in it.
   *
   * @param username - Required
   * @param password - Required
   * @return server response holding the generated JSON Web Token
   */
  @Consumes({MediaType.APPLICATION_FORM_URLENCODED})
  @Produces({MediaType.APPLICATION_JSON})
  @POST
  @Path("token")
  public Response getToken(
      @FormParam("username") String username, @FormParam("password") String password) {

    // validation for required parameters
    if (StringUtil.isEmpty(username)) {
      throw new ServiceRuntimeException(Status.BAD_REQUEST,
          msgtext.getMessageTextSafely("IRCF0020E", new Object[] {"username"}, getRequestUser()
              .getLocale()));
    }
    // validation for required parameters
    if (StringUtil.isEmpty(password)) {
      throw new ServiceRuntimeException(Status.BAD_REQUEST,
          msgtext.getMessageTextSafely("IRCF0020E", new Object[] {"password"}, getRequestUser()
              .getLocale()));
    }

    try {
      RequestUser authoroizedUser = null;
      String exceptionalUserName = getWebApplicationConfig().getExceptionalUserName();
      if (StringUtil.isNotEmpty(exceptionalUserName) && username.equals(exceptionalUserName)) {
        authoroizedUser = createExceptionalRequestUser(exceptionalUserName, password); // authorized
      }
      else {
        // user name and password validations
        authoroizedUser = authDelegate.authorize(username, password);
      }

      authoroizedUser.setLocale(getRequestUser().getLocale());
      // creating the JSON Web Token
      String jwt = generateJwt(authoroizedUser);

      // return the generated JWT to the user in a server response object
      ServerResponse<String> serverresp = createServerResponse(jwt);

      // Return the response with the server generated JWT token
      return Response.ok().entity(serverresp).build();
    }
    catch (AuthorizationFailedRuntimeException e) {
      throw e;
    }
    catch (RuntimeException e) {
      // err handling when username and password don't match
      throw new ServiceRuntimeException(Status.UNAUTHORIZED, null, e);
    }
  }

  /**
   * AuthService for generate Json Web Token by basic Authentication
   *
   * @param authentication HTTP Authorization header value
   * @return Json Web Token
   */
  @GET
  @Path("token")
  @Produces({MediaType.TEXT_PLAIN})
  public Response getToken(@HeaderParam("Authorization") String authentication) {

    if (StringUtil.isEmpty(authentication)) {
      throw new ServiceRuntimeException(Status.BAD_REQUEST,
          "authorization header is missing", null);
    }

    final String remoteAddr = getRequest().getRemoteAddr();

    String[] userIdAndPassword = BasicAuthUtil.parseAuthorizationHeaderValue(authentication);
    if (userIdAndPassword == null || userIdAndPassword.length != 2) {
      if (logger.isDebugEnabled()) {
        // the header value may carry credentials, so it is masked
        logger.debug(msgtext.getMessageTextSafely(
            "IRCF0507D", new Object[] {"********", remoteAddr}));
      }
      throw new ServiceRuntimeException(Status.BAD_REQUEST,
          "authorization header is invalid format", null);
    }

    final String username = userIdAndPassword[0];
    final String password = userIdAndPassword[1];

    if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
      // the password is masked so it never reaches the log or the response
      final String msg = msgtext.getMessageTextSafely(
          "IRCF0505D", new Object[] {username, "********", remoteAddr});
      if (logger.isDebugEnabled()) {
        logger.debug(msg);
      }
      throw new ServiceRuntimeException(Status.BAD_REQUEST, msg, null);
    }

    try {
      RequestUser authoroizedUser = null;
      String exceptionalUserName = getWebApplicationConfig().getExceptionalUserName();
      if (StringUtil.isNotEmpty(exceptionalUserName) && username.equals(exceptionalUserName)) {
        authoroizedUser = createExceptionalRequestUser(exceptionalUserName, password); // authorized
      }
      else {
        // user name and password validations
        authoroizedUser = authDelegate.authorize(username, password);
      }

      // creating the JSON Web Token
      String jwt = generateJwt(authoroizedUser);

      // Return the response with the server generated JWT token
      return Response.ok().entity(jwt).build();
    }
    catch (RuntimeException e) {
      // err handling when username and password don't match
      throw new ServiceRuntimeException(Status.UNAUTHORIZED, e.getMessage(), e);
    }

  }

  /**
   * Modify the password of the requesting user
   *
   * @param uriInfo the request URI information
   * @param changePasswordReq - the old and the new password, required
   * @return HTTP Status 200 with a server response holding {@code true} when the password is
   *         updated
   */
  @Consumes({MediaType.APPLICATION_JSON})
  @Produces({MediaType.APPLICATION_JSON})
  @POST
  @PUT
  @Path("/usermodel/users/password")
  public Response changePassword(@Context UriInfo uriInfo, ChangePasswordRequest changePasswordReq) {
    Objects.requireNonNull(changePasswordReq);

    // validation : the exceptional user cannot change the password
    RequestUser reqUser = getRequestUser();
    if (getWebApplicationConfig().getExceptionalUserName() != null
        && getWebApplicationConfig().getExceptionalUserName().equals(reqUser.getName())) {
      throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRUM0018E"
          , new Object[0], reqUser.getLocale()));
    }

    // Is the authenticated user still alive?
    ModelQuery query = ModelQuery.newInstance();
    query.addSelector("name", reqUser.getName());
    Optional<User> optUser = userPersister.findOne(query);
    optUser.orElseThrow(() -> new ServiceRuntimeException(Status.BAD_REQUEST, msgtext
        .getMessageTextSafely("IRUM0002E", new Object[] {reqUser.getName()},
            reqUser.getLocale())));
    User user = optUser.get();

    // Are the old passwords in DB and in Request are same?
    String saltedOldPasswordInDb = user.getPassword();
    String saltedOldPasswordInReq =
        SaltUtil.getSaltedPassword(changePasswordReq.getOldPassword(), reqUser.getName());

    if (!saltedOldPasswordInDb.equals(saltedOldPasswordInReq)) {
      throw new ServiceRuntimeException(Status.UNAUTHORIZED, msgtext
          .getMessageTextSafely("IRUM0003E", reqUser.getLocale()));
    }

    // let's keep salted new password
    String saltedNewPassword =
        SaltUtil.getSaltedPassword(changePasswordReq.getNewPassword(), reqUser.getName());
    user.setPassword(saltedNewPassword);
    user.setUpdatedDate(Iso8601DateFormatter.format(new Date()));

    // event fire - model operation pre-update
    ModelOperationEvent preUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
        ModelOperationEventType.PRE_UPDATE, user, null);

    this.event.select(new Annotation[] {new ModelCategoryLiteral(ModelCategory.User),
        new ModelOperationEventLiteral(ModelOperationEventType.PRE_UPDATE)}).fire(preUpdateEventData);

    // do update
    userPersister.update(user);

    // event fire - model operation post-update
    ModelOperationEvent postUpdateEventData = new ModelOperationEvent(uriInfo, getRequestUser(),
        ModelOperationEventType.POST_UPDATE, user, null);
    this.event.select(new Annotation[] {new ModelCategoryLiteral(ModelCategory.User),
        new ModelOperationEventLiteral(ModelOperationEventType.POST_UPDATE)})
        .fire(postUpdateEventData);

    // response generation
    ServerResponse<Boolean> serverresp = createServerResponse(true);
    serverresp.addInfoResponseMessage(msgtext.getMessageTextSafely("IRUM0001I"
        , new Object[] {getRequestUser().getName()}, getRequestUser().getLocale()), null);

    return Response.ok().entity(serverresp).build();
  }

  /**
   * Generate a JSON Web Token with the user's name as subject and the user model type in claim
   *
   * @param authorizedUser the authorized user
   * @return Json Web Token
   */
  protected String generateJwt(RequestUser authorizedUser) {
    Objects.requireNonNull(getWebApplicationConfig());

    UserModelType userModelType = authorizedUser.getModelType();

    Map<String, String> privateClaims = new HashMap<String, String>();
    privateClaims.put("x-integratedrepository-user-model-type", userModelType.getModelType());

    return JwtUtil.generate(
        getWebApplicationConfig().getTokenSecret(),
        Optional.of(new Float(1000)),
        authorizedUser.getName(),
        privateClaims);
  }
  
  private RequestUser createExceptionalRequestUser(String exceptionalUserName, String password) {
    // the exceptional user's password is the configured one
    if (!password.equals(getWebApplicationConfig().getExceptionalUserPassword())) {
      throw new AuthorizationFailedRuntimeException(Status.UNAUTHORIZED, msgtext
          .getMessageTextSafely("IRUM0012E", new Object[0], getRequestUser().getLocale()));
    }
    RequestUser authoroizedUser = new RequestUserImpl();  // authorized
    authoroizedUser.setLocale(getRequest().getLocale());
    authoroizedUser.setName(exceptionalUserName);
    authoroizedUser.setModelType(UserModelType.SuperUser);
    return authoroizedUser;
  }

}
