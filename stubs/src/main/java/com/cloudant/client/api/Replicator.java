// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api;

import com.cloudant.client.api.model.ReplicatorDocument;
import com.cloudant.client.api.model.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Builds one document of the server's _replicator database, then saves, reads or removes it. */
public class Replicator {
  private static final String DB = "/_replicator";

  private final CouchHttp http;
  private final JsonObject body = new JsonObject();
  private String docId;
  private String docRev;

  Replicator(CouchHttp http) {
    this.http = http;
  }

  public Replicator source(String source) {
    body.addProperty("source", source);
    return this;
  }

  public Replicator target(String target) {
    body.addProperty("target", target);
    return this;
  }

  public Replicator createTarget(Boolean createTarget) {
    body.addProperty("create_target", createTarget);
    return this;
  }

  public Replicator filter(String filter) {
    body.addProperty("filter", filter);
    return this;
  }

  public Replicator sinceSeq(Integer sinceSeq) {
    body.addProperty("since_seq", sinceSeq);
    return this;
  }

  public Replicator replicatorDocId(String docId) {
    this.docId = docId;
    return this;
  }

  public Replicator replicatorDocRev(String docRev) {
    this.docRev = docRev;
    return this;
  }

  private String docPath() {
    if (docId == null) {
      throw new IllegalStateException("no replicator document id");
    }
    return DB + "/" + CouchHttp.segment(docId);
  }

  /** POST /_replicator, or PUT /_replicator/{id} when an id was given. */
  public Response save() {
    return docId == null
        ? http.send("POST", DB, body.toString()).writeResponse("save replication")
        : http.send("PUT", docPath(), body.toString()).writeResponse("save replication " + docId);
  }

  /** GET /_replicator/{id}; a missing document throws NoDocumentException. */
  public ReplicatorDocument find() {
    JsonElement doc = http.send("GET", docPath(), null).require("find replication " + docId);
    return ReplicatorDocument.fromJson(doc.getAsJsonObject());
  }

  /**
   * DELETE /_replicator/{id}?rev={rev}. Without a rev the current one is read first: the server
   * rewrites the document as the replication runs, so the rev returned by save is soon stale.
   */
  public Response remove() {
    // The Cloudant client needs replicatorDocRev set and does not look up the current rev.
    String rev = docRev != null ? docRev : find().getRevision();
    return http.send("DELETE", docPath() + "?rev=" + CouchHttp.query(rev), null)
        .writeResponse("remove replication " + docId);
  }
}
