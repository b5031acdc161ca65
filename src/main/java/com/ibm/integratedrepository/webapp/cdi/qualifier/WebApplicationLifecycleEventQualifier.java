/*
 * CDI qualifier for WebApplicationLifecycleEventType that lets an observer parameter or injected
 * field select lifecycle events of one kind. It is kept at runtime for the container.
 */
package com.ibm.integratedrepository.webapp.cdi.qualifier;

import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
public @interface WebApplicationLifecycleEventQualifier {

    // The chosen constant must be the same on the firing and observing sides for the event to be
    // delivered.
    WebApplicationLifecycleEventType value();

};
