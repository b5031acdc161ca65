package com.ibm.integratedrepository.webapp.service.auth;

import com.ibm.integratedrepository.webapp.exception.AuthorizationFailedRuntimeException;
import com.ibm.integratedrepository.webapp.service.RequestUser;

/**
 * Implementations either return an authorized user or throw. The form login passes that exception
 * through unchanged, but the header login wraps it as 401.
 */
public interface AuthDelegate {

  /**
   * Authenticate and authorize the user with the specified user name and password
   *
   * @param userName the user name
   * @param password the plain text password
   * @return returnedRequestUser represents authenticated and authorized user
   * @exception AuthorizationFailedRuntimeException if the authentication and authorization failed
   *            for some reason
   */
  RequestUser authorize(String userName, String password) throws AuthorizationFailedRuntimeException;

}
