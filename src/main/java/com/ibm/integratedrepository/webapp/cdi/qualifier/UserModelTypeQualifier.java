/*
 * CDI qualifier that selects beans by one UserModelType constant on types, fields or parameters.
 * It is kept at runtime for container lookup.
 */
package com.ibm.integratedrepository.webapp.cdi.qualifier;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
public @interface UserModelTypeQualifier {

    // The constant is compared during resolution, and different constants never match.
    UserModelType value();

}
