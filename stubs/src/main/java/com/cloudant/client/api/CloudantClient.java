// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

/** A connection to one database server. Immutable and safe to share between threads. */
public class CloudantClient {
  private final CouchHttp http;
  private final Gson gson;

  CloudantClient(CouchHttp http, Gson gson) {
    this.http = http;
    this.gson = gson;
  }

  CouchHttp http() {
    return http;
  }

  /** The Gson built from the builder given to ClientBuilder, used for every document. */
  public Gson getGson() {
    return gson;
  }

  /**
   * A handle for the named database. With create=false no request is made, so a missing database
   * only shows on first use; with create=true it is created unless it already exists.
   */
  public Database database(String name, boolean create) {
    if (create) {
      CouchHttp.Reply reply = http.send("PUT", "/" + CouchHttp.segment(name), null);
      if (!reply.ok() && reply.status != 412) {
        throw reply.failure("create database " + name);
      }
    }
    return new Database(this, name);
  }

  /** PUT /{db}. Any failure, including 412 (the database exists), throws. */
  public void createDB(String name) {
    CouchHttp.Reply reply = http.send("PUT", "/" + CouchHttp.segment(name), null);
    if (!reply.ok()) {
      throw reply.failure("create database " + name);
    }
  }

  /** GET /_all_dbs */
  public List<String> getAllDbs() {
    List<String> names = new ArrayList<>();
    for (JsonElement e : http.send("GET", "/_all_dbs", null).require("list databases")
        .getAsJsonArray()) {
      names.add(e.getAsString());
    }
    return names;
  }

  /** GET / and its "version" field. */
  public String serverVersion() {
    JsonElement version = http.send("GET", "/", null).require("server version").getAsJsonObject()
        .get("version");
    return version == null || version.isJsonNull() ? null : version.getAsString();
  }

  /** A replication request against this server's _replicator database. */
  public Replicator replicator() {
    return new Replicator(http);
  }

  /** Nothing to free: connections are pooled by the JVM and idle ones time out. */
  public void shutdown() {
  }
}
