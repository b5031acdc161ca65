// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The outcome of a write: the HTTP status, the document id and new revision on success, or
 * CouchDB's error and reason on failure ({"error":"conflict","reason":"Document update conflict"}).
 */
public class Response {
  private final int statusCode;
  private final String id;
  private final String rev;
  private final String error;
  private final String reason;

  public Response(int statusCode, String id, String rev, String error, String reason) {
    this.statusCode = statusCode;
    this.id = id;
    this.rev = rev;
    this.error = error;
    this.reason = reason;
  }

  /** Reads id, rev, error and reason from one CouchDB answer object (null gives all nulls). */
  public static Response fromJson(int statusCode, JsonObject json) {
    return new Response(statusCode, text(json, "id"), text(json, "rev"), text(json, "error"),
        text(json, "reason"));
  }

  private static String text(JsonObject json, String key) {
    JsonElement e = json == null ? null : json.get(key);
    return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getId() {
    return id;
  }

  public String getRev() {
    return rev;
  }

  public String getError() {
    return error;
  }

  public String getReason() {
    return reason;
  }

  @Override
  public String toString() {
    return "Response{statusCode=" + statusCode + ", id=" + id + ", rev=" + rev + ", error=" + error
        + ", reason=" + reason + "}";
  }
}
