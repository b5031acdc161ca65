// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api;

import com.cloudant.client.api.model.ChangesResult;

/** Builds one normal (one-shot) _changes request of a database. */
public class Changes {
  private final CouchHttp http;
  private final String dbPath;
  private final String dbName;
  private String since;
  private boolean includeDocs;

  Changes(CouchHttp http, String dbPath, String dbName) {
    this.http = http;
    this.dbPath = dbPath;
    this.dbName = dbName;
  }

  /** A sequence from an earlier getLastSeq(), or "now"; sent as it is (not JSON-quoted). */
  public Changes since(String since) {
    this.since = since;
    return this;
  }

  public Changes includeDocs(boolean includeDocs) {
    this.includeDocs = includeDocs;
    return this;
  }

  /** GET /{db}/_changes?since=..&include_docs=true */
  public ChangesResult getChanges() {
    StringBuilder url = new StringBuilder(dbPath).append("/_changes?feed=normal");
    if (since != null) {
      url.append("&since=").append(CouchHttp.query(since));
    }
    if (includeDocs) {
      url.append("&include_docs=true");
    }
    return ChangesResult.fromJson(http.send("GET", url.toString(), null)
        .require("changes of " + dbName).getAsJsonObject());
  }
}
