// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.org.lightcouch;

/** HTTP 404: the document (or the database) does not exist. */
public class NoDocumentException extends CouchDbException {
  private static final long serialVersionUID = 1L;

  public NoDocumentException(String message, String error, String reason) {
    super(message, 404, error, reason, null);
  }
}
