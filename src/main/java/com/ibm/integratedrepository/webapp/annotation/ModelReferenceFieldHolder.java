package com.ibm.integratedrepository.webapp.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ModelReferenceFieldHolder annotation
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface ModelReferenceFieldHolder {
    /**
     * Array of ModelReferenceFields
     */
    ModelReferenceField[] value();
}
