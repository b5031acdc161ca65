/*
 * CDI qualifier that carries one ApplicationModelType. It is kept at runtime so the container can
 * read it when matching beans to fields and parameters.
 */
package com.ibm.integratedrepository.webapp.cdi.qualifier;

import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
public @interface ApplicationModelTypeQualifier {

    // This is a binding member, so a bean matches only where this constant is equal.
    ApplicationModelType value();

}
