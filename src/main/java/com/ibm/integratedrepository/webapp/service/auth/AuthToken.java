package com.ibm.integratedrepository.webapp.service.auth;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.io.Serializable;
import java.util.Objects;

/**
 * {@link AuthToken} Java Object represents claims in Json Web Token decoded and returned by the
 * getTokenInfo method.
 */
public class AuthToken implements Serializable {
  /**
   * This must stay fixed, or previously serialized instances stop deserializing.
   */
  private static final long serialVersionUID = -6484747796254410475L;

  /**
   * subject in set : user Id
   */
  private String subject;

  /**
   * user Model type
   */
  private UserModelType userModelType;

  /**
   * Constructor
   *
   * @param subject subject in ClaimSet : user id
   * @param userType user model type
   */
  public AuthToken(String subject, UserModelType userType) {
    // Both values are required, so every AuthToken has a subject and a model type.
    Objects.requireNonNull(subject);
    Objects.requireNonNull(userType);
    this.subject = subject;
    this.userModelType = userType;
  }

  /**
   * @return the subject
   */
  public String getSubject() {
    return subject;
  }

  /**
   * @return the userModelType
   */
  public UserModelType getUserModelType() {
    return userModelType;
  }
}
