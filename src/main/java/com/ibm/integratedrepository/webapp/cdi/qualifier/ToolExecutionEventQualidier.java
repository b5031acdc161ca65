/*
 * CDI qualifier that holds one ToolExecutionEventType. The container reads it at runtime to pair
 * injected events with observers by that constant.
 */
package com.ibm.integratedrepository.webapp.cdi.qualifier;

import com.ibm.integratedrepository.webapp.cdi.event.ToolExecutionEventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
public @interface ToolExecutionEventQualidier {

    // The member has no default value, so each annotation must state a constant.
    ToolExecutionEventType value();

};
