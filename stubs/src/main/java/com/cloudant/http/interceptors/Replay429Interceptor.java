// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.http.interceptors;

import com.cloudant.http.HttpConnectionInterceptor;

/**
 * Replays a request answered with HTTP 429 (Too Many Requests) up to a number of times, waiting
 * the server's Retry-After seconds when given, else a back-off that doubles on every replay.
 * After the last replay the 429 response is returned as it is.
 */
public class Replay429Interceptor implements HttpConnectionInterceptor {

  /** 3 replays, starting at 250 ms. */
  public static final Replay429Interceptor WITH_DEFAULTS = new Replay429Interceptor(3, 250L);

  private static final long MAX_DELAY_MILLIS = 60_000L;

  private final int retries;
  private final long backoffMillis;

  public Replay429Interceptor(int retries, long backoffMillis) {
    this.retries = Math.max(0, retries);
    this.backoffMillis = Math.max(0L, backoffMillis);
  }

  @Override
  public long replayDelayMillis(int statusCode, String retryAfter, int attempt) {
    if (statusCode != 429 || attempt >= retries) {
      return -1L;
    }
    if (retryAfter != null) {
      try {
        return Math.min(MAX_DELAY_MILLIS, Math.max(0L, Long.parseLong(retryAfter.trim()) * 1000L));
      } catch (NumberFormatException e) {
        // an HTTP-date or junk: fall back to the back-off
      }
    }
    long delay = backoffMillis << Math.min(attempt, 20);
    return Math.min(MAX_DELAY_MILLIS, delay);
  }
}
