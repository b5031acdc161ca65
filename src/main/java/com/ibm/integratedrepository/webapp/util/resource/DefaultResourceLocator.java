/*
 * Turns location strings into resources by their prefix and remembers the kind of the last one it
 * made.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.util.Objects;

public class DefaultResourceLocator implements ResourceLocator {

  /**
   * Each getResource call sets this and getType reads it. It is null until the first call and is
   * shared by every caller of one instance.
   */
  private Type type = null;

  public DefaultResourceLocator() {
    super();
  }

  @Override
  public Resource getResource(final String location) {
    Objects.requireNonNull(location);
    if (location.startsWith(ResourceLocator.CLASSPATH_PREFIX)) {
      type = ResourceLocator.Type.CLASSPATH;
      return new ClasspathResource(location.substring(ResourceLocator.CLASSPATH_PREFIX.length()));
    } else if (location.startsWith(ResourceLocator.FILESYSTEM_PREFIX)) {
      type = ResourceLocator.Type.FILE;
      return new FilesystemResource(location.substring(ResourceLocator.FILESYSTEM_PREFIX.length()));
    } else if (location.startsWith(ResourceLocator.FILE_PREFIX)) {
      type = ResourceLocator.Type.FILE;
      return new FilesystemResource(location.substring(ResourceLocator.FILE_PREFIX.length()));
    } else {
      type = ResourceLocator.Type.CLASSPATH;
      return new ClasspathResource(location);
    }
  }

  @Override
  public ResourceLocator.Type getType() {
    return type;
  }

}
