// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.org.lightcouch;

/** An unchecked failure from the database, carrying the HTTP status and CouchDB's error/reason. */
public class CouchDbException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  private final int statusCode;
  private final String error;
  private final String reason;

  public CouchDbException(String message, int statusCode, String error, String reason,
      Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
    this.error = error;
    this.reason = reason;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getError() {
    return error;
  }

  public String getReason() {
    return reason;
  }
}
