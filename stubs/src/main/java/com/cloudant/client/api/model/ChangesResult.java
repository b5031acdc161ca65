// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One answer of a normal (one-shot) _changes feed. */
public class ChangesResult {
  private final String lastSeq;
  private final List<Row> results;

  private ChangesResult(String lastSeq, List<Row> results) {
    this.lastSeq = lastSeq;
    this.results = results;
  }

  /**
   * Reads a _changes answer. Sequences may be JSON strings (CouchDB 2+) or numbers (CouchDB 1,
   * pouchdb-server); both are kept as text.
   */
  public static ChangesResult fromJson(JsonObject json) {
    List<Row> rows = new ArrayList<>();
    JsonElement results = json.get("results");
    if (results != null && results.isJsonArray()) {
      for (JsonElement e : (JsonArray) results) {
        if (e.isJsonObject()) {
          JsonObject o = e.getAsJsonObject();
          JsonElement id = o.get("id");
          JsonElement deleted = o.get("deleted");
          JsonElement doc = o.get("doc");
          rows.add(new Row(
              id == null || id.isJsonNull() ? null : id.getAsString(),
              deleted != null && deleted.isJsonPrimitive() && deleted.getAsBoolean(),
              doc != null && doc.isJsonObject() ? doc.getAsJsonObject() : null));
        }
      }
    }
    return new ChangesResult(seqText(json.get("last_seq")), Collections.unmodifiableList(rows));
  }

  private static String seqText(JsonElement seq) {
    if (seq == null || seq.isJsonNull()) {
      return null;
    }
    return seq.isJsonPrimitive() ? seq.getAsString() : seq.toString();
  }

  public String getLastSeq() {
    return lastSeq;
  }

  public List<Row> getResults() {
    return results;
  }

  /** One changed document. */
  public static class Row {
    private final String id;
    private final boolean deleted;
    private final JsonObject doc;

    Row(String id, boolean deleted, JsonObject doc) {
      this.id = id;
      this.deleted = deleted;
      this.doc = doc;
    }

    public String getId() {
      return id;
    }

    public boolean isDeleted() {
      return deleted;
    }

    /** The document body (only with include_docs=true). */
    public JsonObject getDoc() {
      return doc;
    }
  }
}
