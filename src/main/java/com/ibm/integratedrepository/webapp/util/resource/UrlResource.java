/*
 * Wraps a URL parsed once in the constructor, where a malformed string fails at once with
 * UncheckedIOException. getInputStream opens a new stream on each call. getFile gives a File only
 * for file URLs and decodes the percent-encoded path first.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UrlResource extends AbstractResource {

  private URL url = null;

  public UrlResource(final String path) throws UncheckedIOException {
    super();
    try {
      url = new URL(path);
    } catch (final MalformedURLException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public InputStream getInputStream() throws UncheckedIOException {
    try {
      // Each call opens a fresh connection stream, which the caller owns and must close.
      final InputStream is = getUrl().openStream();
      return is;
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public File getFile() throws UncheckedIOException {
    // Any other protocol, such as http, has no local file behind it and falls through to the
    // exception below.
    if ("file".equalsIgnoreCase(getUrl().getProtocol())) {
      try {
        final File f = new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8.name()));
        return f;
      } catch (final UnsupportedEncodingException e) {
        throw new UncheckedIOException(e);
      }
    }
    throw new UncheckedIOException(
        new IOException("Resource not found. " + url.toString()));
  }

  @Override
  public URL getUrl() throws UncheckedIOException {
    return url;
  }

}
