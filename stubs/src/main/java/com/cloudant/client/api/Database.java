// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api;

import com.cloudant.client.api.model.FindByIndexOptions;
import com.cloudant.client.api.model.Response;
import com.cloudant.client.org.lightcouch.CouchDbException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One database on the server. Immutable and safe to share between threads. */
public class Database {
  private final CouchHttp http;
  private final Gson gson;
  private final String name;
  private final String path;

  Database(CloudantClient client, String name) {
    this.http = client.http();
    this.gson = client.getGson();
    this.name = name;
    this.path = "/" + CouchHttp.segment(name);
  }

  private String docPath(String id) {
    return path + "/" + CouchHttp.segment(id);
  }

  /** GET /{db}/{id}. A missing document or database throws NoDocumentException. */
  public <T> T find(Class<T> cls, String id) {
    JsonElement doc = http.send("GET", docPath(id), null).require("find " + id + " in " + name);
    return gson.fromJson(doc, cls);
  }

  /**
   * POST /{db}/_find. selectorJson is a whole body {"selector":{..}} (a bare selector is wrapped);
   * the options are merged into it. Nested plain objects in the selector are sent as dotted
   * paths, which CouchDB treats the same and pouchdb-server needs.
   */
  public <T> List<T> findByIndex(String selectorJson, Class<T> cls, FindByIndexOptions options) {
    JsonObject body = JsonParser.parseString(selectorJson).getAsJsonObject();
    if (!body.has("selector")) {
      JsonObject wrapped = new JsonObject();
      wrapped.add("selector", body);
      body = wrapped;
    }
    JsonElement selector = body.get("selector");
    if (selector != null && selector.isJsonObject()) {
      body.add("selector", flattenSelector(selector.getAsJsonObject()));
    }
    if (options != null) {
      options.mergeInto(body);
    }
    JsonElement answer = http.send("POST", path + "/_find", body.toString())
        .require("find by selector in " + name);
    List<T> result = new ArrayList<>();
    JsonElement docs = answer.getAsJsonObject().get("docs");
    if (docs != null && docs.isJsonArray()) {
      for (JsonElement doc : docs.getAsJsonArray()) {
        result.add(gson.fromJson(doc, cls));
      }
    }
    return result;
  }

  private static final List<String> COMBINATIONS = Arrays.asList("$and", "$or", "$nor");
  private static final List<String> SUB_SELECTORS = Arrays.asList("$elemMatch", "$allMatch");

  /** Rewrites {"a":{"b":X}} to {"a.b":X} at every level where a selector may stand. */
  private static JsonObject flattenSelector(JsonObject selector) {
    JsonObject out = new JsonObject();
    for (Map.Entry<String, JsonElement> e : selector.entrySet()) {
      String key = e.getKey();
      JsonElement value = e.getValue();
      if (COMBINATIONS.contains(key) && value.isJsonArray()) {
        JsonArray items = new JsonArray();
        for (JsonElement item : value.getAsJsonArray()) {
          items.add(item.isJsonObject() ? flattenSelector(item.getAsJsonObject()) : item);
        }
        put(out, key, items);
      } else if (key.equals("$not") && value.isJsonObject()) {
        put(out, key, flattenSelector(value.getAsJsonObject()));
      } else if (!key.startsWith("$") && value.isJsonObject()) {
        flattenField(key, value.getAsJsonObject(), out);
      } else {
        put(out, key, value);
      }
    }
    return out;
  }

  /** Writes the condition object of field 'field' into out, pushing sub-fields into its path. */
  private static void flattenField(String field, JsonObject condition, JsonObject out) {
    JsonObject operators = new JsonObject();
    for (Map.Entry<String, JsonElement> e : condition.entrySet()) {
      String key = e.getKey();
      JsonElement value = e.getValue();
      if (key.startsWith("$")) {
        operators.add(key, SUB_SELECTORS.contains(key) && value.isJsonObject()
            ? flattenSelector(value.getAsJsonObject()) : value);
      } else if (value.isJsonObject()) {
        flattenField(field + "." + key, value.getAsJsonObject(), out);
      } else {
        put(out, field + "." + key, value);
      }
    }
    if (operators.size() > 0 || condition.size() == 0) {
      put(out, field, operators);
    }
  }

  /** Adds key to out; a key already there is kept and the new condition joins an $and. */
  private static void put(JsonObject out, String key, JsonElement value) {
    if (!out.has(key)) {
      out.add(key, value);
      return;
    }
    JsonElement and = out.get("$and");
    if (and == null || !and.isJsonArray()) {
      JsonArray list = new JsonArray();
      if (and != null) {
        list.add(and);
      }
      out.add("$and", list);
      and = list;
    }
    JsonObject extra = new JsonObject();
    extra.add(key, value);
    and.getAsJsonArray().add(extra);
  }

  /** POST /{db}: creates the document (with its _id if it has one). */
  public Response save(Object document) {
    // This is sent as a POST, so the server names a document that has no _id. The Cloudant client
    // instead adds a UUID itself and sends a PUT.
    return http.send("POST", path, gson.toJson(document)).writeResponse("save in " + name);
  }

  /** POST /{db}, the same as save. */
  public Response post(Object document) {
    return http.send("POST", path, gson.toJson(document)).writeResponse("post in " + name);
  }

  /** PUT /{db}/{_id}: the document must carry its _id and current _rev. */
  public Response update(Object document) {
    JsonElement json = gson.toJsonTree(document);
    JsonElement id = json.isJsonObject() ? json.getAsJsonObject().get("_id") : null;
    // Only the _id is checked here. The Cloudant client also rejects a document without a _rev
    // before sending it.
    if (id == null || id.isJsonNull()) {
      throw new IllegalArgumentException("update needs a document with an _id");
    }
    return http.send("PUT", docPath(id.getAsString()), gson.toJson(json))
        .writeResponse("update " + id.getAsString() + " in " + name);
  }

  /** DELETE /{db}/{id}?rev={rev} */
  public Response remove(String id, String rev) {
    // A null rev is sent without ?rev, unlike the Cloudant client, which rejects a null id or rev
    // before any request.
    String url = docPath(id) + (rev == null ? "" : "?rev=" + CouchHttp.query(rev));
    return http.send("DELETE", url, null).writeResponse("remove " + id + " from " + name);
  }

  /**
   * POST /{db}/_bulk_docs. Returns one Response per document in input order; a document the
   * server refused carries its error and reason and does not throw. A failure of the whole
   * request throws. Documents without an _id are given one here, so that the answers can be paired
   * with the inputs by id even when the server answers in another order.
   */
  public List<Response> bulk(List<?> documents) {
    JsonArray docs = new JsonArray();
    Map<String, Deque<Integer>> positions = new HashMap<>();
    for (int i = 0; i < documents.size(); i++) {
      JsonElement doc = gson.toJsonTree(documents.get(i));
      if (doc.isJsonObject()) {
        JsonObject object = doc.getAsJsonObject();
        JsonElement id = object.get("_id");
        if (id == null || id.isJsonNull()) {
          // The Cloudant client sends bulk documents unchanged and leaves naming them to the
          // server; this stub writes a fresh _id into the body.
          object.addProperty("_id", UUID.randomUUID().toString().replace("-", ""));
        }
        positions.computeIfAbsent(object.get("_id").getAsString(), k -> new ArrayDeque<>()).add(i);
      }
      docs.add(doc);
    }
    JsonObject body = new JsonObject();
    body.add("docs", docs);
    CouchHttp.Reply reply = http.send("POST", path + "/_bulk_docs", gson.toJson(body));
    JsonElement answer = reply.require("bulk write in " + name);
    if (!answer.isJsonArray()) {
      throw new CouchDbException("bulk write in " + name + ": answer is not a list", reply.status,
          null, null, null);
    }
    List<Response> inServerOrder = new ArrayList<>();
    for (JsonElement row : answer.getAsJsonArray()) {
      JsonObject object = row.isJsonObject() ? row.getAsJsonObject() : new JsonObject();
      Response r = Response.fromJson(reply.status, object);
      inServerOrder.add(r.getError() == null ? r
          : new Response(statusOf(r.getError()), r.getId(), null, r.getError(), r.getReason()));
    }
    if (inServerOrder.size() != documents.size()) {
      return inServerOrder;
    }
    Response[] inInputOrder = new Response[documents.size()];
    List<Response> unpaired = new ArrayList<>();
    for (Response r : inServerOrder) {
      Deque<Integer> queue = r.getId() == null ? null : positions.get(r.getId());
      Integer at = queue == null ? null : queue.poll();
      if (at == null) {
        unpaired.add(r);
      } else {
        inInputOrder[at] = r;
      }
    }
    for (int i = 0, u = 0; i < inInputOrder.length; i++) {
      if (inInputOrder[i] == null) {
        inInputOrder[i] = unpaired.get(u++);
      }
    }
    return Arrays.asList(inInputOrder);
  }

  private static int statusOf(String error) {
    switch (error) {
      case "conflict":
        return 409;
      case "forbidden":
        return 403;
      case "unauthorized":
        return 401;
      case "not_found":
        return 404;
      default:
        return 400;
    }
  }

  /** A one-shot _changes request of this database. */
  public Changes changes() {
    return new Changes(http, path, name);
  }
}
