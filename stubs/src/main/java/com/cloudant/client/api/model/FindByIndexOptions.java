// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** The options of a _find request. Only the options that were set are sent. */
public class FindByIndexOptions {
  private Integer limit;
  private Integer skip;
  private Integer readQuorum;
  private final List<IndexField> sort = new ArrayList<>();
  private final List<String> fields = new ArrayList<>();

  public FindByIndexOptions limit(int limit) {
    this.limit = limit;
    return this;
  }

  public FindByIndexOptions skip(int skip) {
    this.skip = skip;
    return this;
  }

  /** Adds one sort key; keys keep the order they were added in. */
  public FindByIndexOptions sort(IndexField field) {
    sort.add(field);
    return this;
  }

  /** Adds one field to return. */
  public FindByIndexOptions fields(String field) {
    fields.add(field);
    return this;
  }

  public FindByIndexOptions readQuorum(int readQuorum) {
    this.readQuorum = readQuorum;
    return this;
  }

  /** Writes limit, skip, sort, fields and r into a _find body (used by Database.findByIndex). */
  public void mergeInto(JsonObject body) {
    if (limit != null) {
      body.addProperty("limit", limit);
    }
    if (skip != null) {
      body.addProperty("skip", skip);
    }
    if (!sort.isEmpty()) {
      JsonArray array = new JsonArray();
      for (IndexField f : sort) {
        JsonObject o = new JsonObject();
        o.addProperty(f.name, (f.order == null ? IndexField.SortOrder.asc : f.order).name());
        array.add(o);
      }
      body.add("sort", array);
    }
    if (!fields.isEmpty()) {
      JsonArray array = new JsonArray();
      fields.forEach(array::add);
      body.add("fields", array);
    }
    if (readQuorum != null) {
      body.addProperty("r", readQuorum);
    }
  }
}
