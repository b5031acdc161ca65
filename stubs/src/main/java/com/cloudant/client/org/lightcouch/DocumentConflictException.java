// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.org.lightcouch;

/** HTTP 409: document update conflict (existing id, or a stale or missing _rev). */
public class DocumentConflictException extends CouchDbException {
  private static final long serialVersionUID = 1L;

  public DocumentConflictException(String message, String error, String reason) {
    super(message, 409, error, reason, null);
  }
}
