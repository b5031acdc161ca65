/*
 * Common view of a readable source as a stream, URL, file and open status, with each accessor
 * declared to report I/O failures as UncheckedIOException.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.io.File;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

public interface Resource {

  enum Status {
    NOT_OPEN, OPEN, CLOSE;
  }

  public InputStream getInputStream() throws UncheckedIOException;

  public URL getUrl() throws UncheckedIOException;

  public File getFile() throws UncheckedIOException;

  public Status getStatus() throws UncheckedIOException;

}
