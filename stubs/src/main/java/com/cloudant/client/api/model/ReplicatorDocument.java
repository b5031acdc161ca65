// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A document of the _replicator database; only its id and revision are read. */
public class ReplicatorDocument {
  private final String id;
  private final String revision;

  private ReplicatorDocument(String id, String revision) {
    this.id = id;
    this.revision = revision;
  }

  public static ReplicatorDocument fromJson(JsonObject json) {
    JsonElement id = json.get("_id");
    JsonElement rev = json.get("_rev");
    return new ReplicatorDocument(id == null || id.isJsonNull() ? null : id.getAsString(),
        rev == null || rev.isJsonNull() ? null : rev.getAsString());
  }

  public String getId() {
    return id;
  }

  public String getRevision() {
    return revision;
  }
}
