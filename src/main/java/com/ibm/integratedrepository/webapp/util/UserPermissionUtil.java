/*
 * Static helpers that decide whether a user's model type is allowed, either by membership in a
 * list of type names or an array of constants, or by ranking against another type. The ranking
 * compares enum ordinals, so a constant declared later counts as higher. convertUserModelTypeFrom
 * maps a name string back to its constant.
 */
package com.ibm.integratedrepository.webapp.util;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public final class UserPermissionUtil {

  private UserPermissionUtil() {

  }

  public static final boolean isPermittedUser(UserModelType userModelType, List<String> permittedUserModelTypeNames) {

    Objects.requireNonNull(userModelType);
    Objects.requireNonNull(permittedUserModelTypeNames);

    String userModelTypeName = userModelType.getModelType();
    // List.contains uses equals, so the match is exact and case-sensitive; an empty list gives
    // false.
    return permittedUserModelTypeNames.contains(userModelTypeName);
  }

  public static final boolean isPermittedUser(UserModelType userModelType, UserModelType[] permittedUserModelTypes) {

    Objects.requireNonNull(userModelType);
    Objects.requireNonNull(permittedUserModelTypes);

    for (UserModelType mt : permittedUserModelTypes) {
      // Enum constants are singletons, so identity comparison is enough; an empty array returns
      // false.
      if (mt == userModelType) {
        return true;
      }
    }
    return false;
  }

  public static final Optional<UserModelType> convertUserModelTypeFrom(String userModelTypeName) {

    Objects.requireNonNull(userModelTypeName);
    for (UserModelType userModelType : UserModelType.values()) {
      String modelType = userModelType.getModelType();
      // Returns the first constant whose name matches; an unknown name yields an empty Optional
      // rather than an exception.
      if (modelType.equals(userModelTypeName)) {
        return Optional.of(userModelType);
      }
    }
    return Optional.empty();
  }

  /**
   * Each listed case reduces to comparing userModelType's ordinal with the target's ordinal using
   * >=. For example, with target AdvancedUser, any user whose ordinal is at least AdvancedUser's
   * passes. A null target throws NullPointerException at the switch.
   */
  public static final boolean hasEqualOrHigherUserModelType(UserModelType userModelType, UserModelType compareTargetUserModelType) {

    // This is to count in the hierarchical order of UserModelType.
    switch (compareTargetUserModelType) {
      case Viewer:
        return (userModelType.ordinal() >= UserModelType.Viewer.ordinal()) ? true : false;
      case NormalUser:
        return (userModelType.ordinal() >= UserModelType.NormalUser.ordinal()) ? true : false;
      case AdvancedUser:
        return(userModelType.ordinal() >= UserModelType.AdvancedUser.ordinal()) ? true : false;
      case Administrator:
        return(userModelType.ordinal() >= UserModelType.Administrator.ordinal()) ? true : false;
      case SuperUser:
        return (userModelType.ordinal() >= UserModelType.SuperUser.ordinal()) ? true : false;
      // Reached only for a constant not named in the cases above.
      default:
        return false;
    }
  }

  public static final boolean hasLessThanUserModelType(UserModelType userModelType, UserModelType compareTargetUserModelType) {

    // True exactly when the user's ordinal is below the target's, for the types listed in the
    // switch.
    return !hasEqualOrHigherUserModelType(userModelType, compareTargetUserModelType);
  }
}
