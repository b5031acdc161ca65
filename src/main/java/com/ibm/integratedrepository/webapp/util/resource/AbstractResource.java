/*
 * Base for resources that gives every Resource accessor a null default, so a subclass overrides
 * only the accessors its kind of source can back.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.io.File;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

public abstract class AbstractResource implements Resource {

  @Override
  public File getFile() throws UncheckedIOException {
    return null;
  }

  @Override
  public InputStream getInputStream() throws UncheckedIOException {
    return null;
  }

  @Override
  public Status getStatus() throws UncheckedIOException {
    return null;
  }

  @Override
  public URL getUrl() throws UncheckedIOException {
    return null;
  }

}
