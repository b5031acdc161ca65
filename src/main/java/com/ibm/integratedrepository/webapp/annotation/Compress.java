package com.ibm.integratedrepository.webapp.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.NameBinding;

/**
 * Annotation that indicates that an endpoint should be compressed if possible
 */
@NameBinding
@Retention(RetentionPolicy.RUNTIME)
public @interface Compress {

}
