package com.ibm.integratedrepository.webapp.annotation;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.NameBinding;

/**
 * Annotation that indicates that the invoker must have at least one of the permissions of the user type.
 */
@NameBinding
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface RequireEitherUserModelTypePermission {
    /**
     * @return The user model types to accept
     */
    UserModelType[] values();
}
