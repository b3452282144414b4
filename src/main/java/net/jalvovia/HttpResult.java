package net.jalvovia;

import org.apache.http.HttpResponse;

/**
 * The result of one request: errorCode 0 with the body in data, a negative code for a failure, or
 * the HTTP status of an unexpected answer. Times are in milliseconds.
 */
public class HttpResult implements Response {
    public int errorCode;
    public byte[] data;
    public HttpResponse response;
    /**
     * Milliseconds held in an int reach up to about 24 days.
     */
    public int connectTime;
    public int readTime;
    public int totalTime;
}
