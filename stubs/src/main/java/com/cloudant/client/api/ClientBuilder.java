// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api;

import com.cloudant.http.HttpConnectionInterceptor;
import com.google.gson.GsonBuilder;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Collects the server root URL, credentials, interceptors and Gson settings of a client. */
public class ClientBuilder {
  private final URL url;
  private String username;
  private String password;
  private final List<HttpConnectionInterceptor> interceptors = new ArrayList<>();
  private GsonBuilder gsonBuilder;

  private ClientBuilder(URL url) {
    this.url = url;
  }

  /** The server root, e.g. http://127.0.0.1:5984 (not a database URL). */
  public static ClientBuilder url(URL url) {
    return new ClientBuilder(url);
  }

  public ClientBuilder username(String username) {
    this.username = username;
    return this;
  }

  public ClientBuilder password(String password) {
    this.password = password;
    return this;
  }

  public ClientBuilder interceptors(HttpConnectionInterceptor... interceptors) {
    if (interceptors != null) {
      Arrays.stream(interceptors).filter(Objects::nonNull).forEach(this.interceptors::add);
    }
    return this;
  }

  /** The builder of the Gson used both to write and to read documents. */
  public ClientBuilder gsonBuilder(GsonBuilder gsonBuilder) {
    this.gsonBuilder = gsonBuilder;
    return this;
  }

  public CloudantClient build() {
    Objects.requireNonNull(url, "database server URL");
    return new CloudantClient(new CouchHttp(url, username, password, interceptors),
        gsonBuilder == null ? new GsonBuilder().create() : gsonBuilder.create());
  }
}
