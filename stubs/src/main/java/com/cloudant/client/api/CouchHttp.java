// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api;

import com.cloudant.client.api.model.Response;
import com.cloudant.client.org.lightcouch.CouchDbException;
import com.cloudant.client.org.lightcouch.DocumentConflictException;
import com.cloudant.client.org.lightcouch.NoDocumentException;
import com.cloudant.http.HttpConnectionInterceptor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * The one place that talks HTTP: sends a request to the server with Basic credentials and a JSON
 * body, replays it while an interceptor asks for that (HTTP 429), and reads the whole answer.
 * Immutable, so one instance is shared by every thread.
 */
final class CouchHttp {
  private static final int CONNECT_TIMEOUT_MILLIS = 30_000;
  private static final int READ_TIMEOUT_MILLIS = 300_000;

  private final String root;
  private final String authorization;
  private final List<HttpConnectionInterceptor> interceptors;

  CouchHttp(URL serverUrl, String username, String password,
      List<HttpConnectionInterceptor> interceptors) {
    String path = serverUrl.getPath() == null ? "" : serverUrl.getPath();
    while (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    this.root = serverUrl.getProtocol() + "://" + serverUrl.getHost()
        + (serverUrl.getPort() == -1 ? "" : ":" + serverUrl.getPort()) + path;
    this.authorization = username == null ? null : "Basic " + Base64.getEncoder().encodeToString(
        (username + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
    this.interceptors = List.copyOf(interceptors);
  }

  /** Encodes a database name or document id as one URL path segment ("/" becomes %2F). */
  static String segment(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
  }

  /** Encodes a query parameter value. */
  static String query(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  /**
   * Sends one request. pathAndQuery starts with "/" and is already encoded; jsonBody may be null.
   * Throws CouchDbException when the server cannot be reached; HTTP errors are returned.
   */
  Reply send(String method, String pathAndQuery, String jsonBody) {
    byte[] body = jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
    for (int attempt = 0; ; attempt++) {
      Reply reply = sendOnce(method, pathAndQuery, body);
      long delay = -1L;
      for (HttpConnectionInterceptor interceptor : interceptors) {
        delay = Math.max(delay, interceptor.replayDelayMillis(reply.status, reply.retryAfter,
            attempt));
      }
      if (delay < 0) {
        return reply;
      }
      try {
        Thread.sleep(delay);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return reply;
      }
    }
  }

  private Reply sendOnce(String method, String pathAndQuery, byte[] body) {
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(root + pathAndQuery).openConnection();
      conn.setRequestMethod(method);
      conn.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
      conn.setReadTimeout(READ_TIMEOUT_MILLIS);
      conn.setUseCaches(false);
      conn.setRequestProperty("Accept", "application/json");
      if (authorization != null) {
        conn.setRequestProperty("Authorization", authorization);
      }
      if (body != null) {
        // pouchdb-server ignores a body sent without this exact content type
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
          out.write(body);
        }
      }
      int status = conn.getResponseCode();
      InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
      String text = readAll(in);
      return new Reply(status, text, conn.getHeaderField("Retry-After"));
    } catch (IOException e) {
      // a fully read answer leaves the connection to the JVM's keep-alive cache; a failed one not
      if (conn != null) {
        conn.disconnect();
      }
      throw new CouchDbException(method + " " + root + pathAndQuery + " failed: " + e, 0, null,
          null, e);
    }
  }

  private static String readAll(InputStream in) throws IOException {
    if (in == null) {
      return "";
    }
    try (InputStream input = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = input.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return out.toString(StandardCharsets.UTF_8);
    }
  }

  /** One HTTP answer: its status and body, parsed as JSON when it is JSON. */
  static final class Reply {
    final int status;
    final String text;
    final String retryAfter;
    final JsonElement json;

    Reply(int status, String text, String retryAfter) {
      this.status = status;
      this.text = text;
      this.retryAfter = retryAfter;
      JsonElement parsed = null;
      try {
        parsed = text.isEmpty() ? null : JsonParser.parseString(text);
      } catch (JsonParseException e) {
        // not JSON (e.g. a proxy's HTML error page): keep the text only
      }
      this.json = parsed;
    }

    boolean ok() {
      return status >= 200 && status < 300;
    }

    JsonObject object() {
      return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
    }

    String error() {
      String e = field("error");
      return e != null ? e : "http_" + status;
    }

    String reason() {
      String r = field("reason");
      if (r != null || json != null) {
        return r;
      }
      return text.length() > 500 ? text.substring(0, 500) : text;
    }

    private String field(String key) {
      JsonObject o = object();
      JsonElement e = o == null ? null : o.get(key);
      return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    /** The exception for a failed request: 404 and 409 get their own types. */
    CouchDbException failure(String what) {
      String message = what + ": HTTP " + status + " " + error() + ": " + reason();
      if (status == 404) {
        return new NoDocumentException(message, error(), reason());
      }
      if (status == 409) {
        return new DocumentConflictException(message, error(), reason());
      }
      // 412 and 429 fall through to a plain CouchDbException here, unlike the Cloudant client,
      // which throws PreconditionFailedException and TooManyRequestsException for them.
      return new CouchDbException(message, status, error(), reason(), null);
    }

    /** Throws unless the answer is 2xx, then returns its JSON. */
    JsonElement require(String what) {
      if (!ok()) {
        throw failure(what);
      }
      if (json == null) {
        throw new CouchDbException(what + ": HTTP " + status + " answer is not JSON", status,
            null, null, null);
      }
      return json;
    }

    /**
     * The result of a single-document write: the Response on 2xx, an exception on 404/409, and a
     * failing Response (status, error, reason) otherwise.
     */
    Response writeResponse(String what) {
      if (ok()) {
        return Response.fromJson(status, object());
      }
      if (status == 404 || status == 409) {
        throw failure(what);
      }
      // Any other HTTP error comes back as a failing Response here, whereas the Cloudant client
      // throws a CouchDbException for it.
      return new Response(status, null, null, error(), reason());
    }
  }
}
