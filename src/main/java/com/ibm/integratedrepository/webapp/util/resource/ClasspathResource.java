/*
 * Loads named entries through the current thread's context class loader, after turning the given
 * name into a loader-relative path. getUrl and getInputStream look the path up again on each call
 * and turn a missing entry into an UncheckedIOException. getFile builds on getUrl and succeeds
 * only when the entry sits in a plain directory.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ClasspathResource extends AbstractResource {

  private String pathString = null;

  public ClasspathResource(final String pathString) {
    super();
    Objects.requireNonNull(pathString);
    String aPathString = pathString;
    // Class loader names have no leading slash, so one is dropped: "/conf/app.xml" becomes
    // "conf/app.xml", and only the first slash goes.
    if (aPathString.startsWith("/")) {
      aPathString = aPathString.substring(1);
    }
    this.pathString = aPathString;
  }

  @Override
  public URL getUrl() throws UncheckedIOException {
    URL url = null;
    final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    url = classLoader.getResource(getPath());
    if (url == null) {
      throw new UncheckedIOException(new IOException("Resource not found. " + getPath()));
    }
    return url;
  }

  @Override
  public File getFile() throws UncheckedIOException {
    final URL url = getUrl();
    // Entries inside a jar come back with a non-file protocol and cannot be given out as a File,
    // so they fail here.
    if (!"file".equalsIgnoreCase(url.getProtocol())) {
      throw new UncheckedIOException(new IOException("Resource not found. " + url.toString()));
    }
    try {
      // The URL path is percent-encoded, so it is decoded first: a folder written "my%20dir" maps
      // to "my dir".
      final File f = new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8.name()));
      return f;
    } catch (final UnsupportedEncodingException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public InputStream getInputStream() throws UncheckedIOException {
    InputStream inputStream = null;
    final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    inputStream = classLoader.getResourceAsStream(getPath());
    if (inputStream == null) {
      throw new UncheckedIOException(new IOException("Resource not found. " + getPath()));
    }
    return inputStream;
  }

  public String getPath() {
    return pathString;
  }

  @Override
  public String toString() {
    return getPath();
  }

}
