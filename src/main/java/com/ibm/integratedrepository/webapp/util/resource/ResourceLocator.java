/*
 * Contract for mapping a location string to a Resource, with the prefixes that select its kind and
 * getType to query that kind.
 */
package com.ibm.integratedrepository.webapp.util.resource;

public interface ResourceLocator {

  public static final String CLASSPATH_PREFIX = "classpath:";
  public static final String FILESYSTEM_PREFIX = "filesystem:";
  public static final String FILE_PREFIX = "file:";

  enum Type {
    CLASSPATH, URL, FILE;
  }

  public Resource getResource(String location);

  public Type getType();

}
