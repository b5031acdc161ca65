/*
 * CDI qualifier for ModelOperationEventType. On an observer parameter it narrows which fired
 * events that observer receives.
 */
package com.ibm.integratedrepository.webapp.cdi.qualifier;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
public @interface ModelOperationEventQualifier {

    // An observer gets only events fired with this same constant.
    ModelOperationEventType value();

}
