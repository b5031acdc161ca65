/*
 * Wraps a local file system path as a File made once in the constructor. The path may be relative,
 * and its existence is not checked there. getInputStream opens a new stream on each call and
 * throws UncheckedIOException when the file cannot be opened. getUrl derives a file URL from the
 * absolute path.
 */
package com.ibm.integratedrepository.webapp.util.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class FilesystemResource extends AbstractResource {

  private File file = null;

  public FilesystemResource(final String pathString) {
    super();
    Objects.requireNonNull(pathString);
    file = new File(pathString);
  }

  @Override
  public InputStream getInputStream() throws UncheckedIOException {
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
    } catch (final FileNotFoundException e) {
      throw new UncheckedIOException(e);
    }
    return inputStream;
  }

  @Override
  public URL getUrl() throws UncheckedIOException {
    try {
      // A relative path is resolved against the working directory: "data/a.txt" run from "/app"
      // gives "file:/app/data/a.txt".
      return new URL("file:" + file.getAbsolutePath());
    } catch (final MalformedURLException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public File getFile() {
    return file;
  }

  @Override
  public String toString() {
    return file.getPath();
  }

}
