/*
 * Wraps a stream supplied by the caller. getInputStream hands back that same instance on every
 * call, so reads consume it and closing stays with the caller. The URL and File accessors return
 * null.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Objects;

public class InputStreamResource extends AbstractResource {

  private InputStream inputStream = null;

  public InputStreamResource(final InputStream inputStream) {
    super();
    Objects.requireNonNull(inputStream);
    this.inputStream = inputStream;
  }

  @Override
  public InputStream getInputStream() throws UncheckedIOException {
    Objects.requireNonNull(inputStream);
    return inputStream;
  }

  @Override
  public String toString() {
    return inputStream.toString();
  }

}
