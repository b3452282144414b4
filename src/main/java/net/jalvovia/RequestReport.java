/*
 * Plain record of one attempt's route, retry position, error, redirect, timings and sizes. Every
 * field is public and set from outside.
 */
package net.jalvovia;

/**
 * What one attempt of a request did, for the report server.
 */
public class RequestReport {
    public String requestKey;
    public String host;
    public String url;
    public String redirectUrl;
    public String tag;
    public String extraInfo;
    public String contentType;
    public String exceptionName;
    public String errorMessage;
    public AccessIp accessIp;
    public int routeType;
    public int retryIndex;
    public int maxRetries;
    public int errorCode;
    public int failed;
    public boolean directIp;
    public boolean isHttps;
    public boolean timeoutFallback;
    public boolean redirected;
    public boolean isFinal;
    public int prepareTime;
    public int buildTime;
    public int connectTime;
    public int readTime;
    public int totalTime;
    public int attemptTime;
    public long responseSize;
    public long uploadSize;

    @Override
    public String toString() {
        // ReportTask logs a report through this string, so only these fields reach that log. The
        // other timings, the sizes and the flags are left out.
        return "RequestReport{key=" + requestKey + ", host=" + host + ", url=" + url + ", accessIp=" + accessIp
                + ", retry=" + retryIndex + "/" + maxRetries + ", errorCode=" + errorCode + ", failed=" + failed
                + ", error=" + errorMessage + ", redirect=" + redirectUrl + ", totalTime=" + totalTime + "}";
    }
}
