package com.ibm.integratedrepository.webapp.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ModelReferenceField annotation for annotating model reference field in a
 * model.
 */
@Repeatable(ModelReferenceFieldHolder.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface ModelReferenceField {
    /**
     * The field name to indicate a model reference
     */
    String value();
}
