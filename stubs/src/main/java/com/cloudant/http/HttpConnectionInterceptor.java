// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.http;

/**
 * A hook the client consults after every HTTP response. It may ask for the same request to be sent
 * again after a delay.
 */
public interface HttpConnectionInterceptor {

  /**
   * @param statusCode the HTTP status just received
   * @param retryAfter the Retry-After header of that response, or null
   * @param attempt how many times this request has already been replayed (0 on the first answer)
   * @return milliseconds to wait before replaying the request, or a negative number to keep the
   *     response as it is
   */
  long replayDelayMillis(int statusCode, String retryAfter, int attempt);
}
