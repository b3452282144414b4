/*
 * Sends a POST request to a host over a list of access addresses, retrying across them, following
 * redirects itself, reading the reply into a bounded buffer and reporting each attempt.
 * buildRequest turns a URL string into RequestParams. execute stamps the start time and hands the
 * request to doRequest. doRequest loops over attempts; on each one it rebuilds the URL and headers
 * and calls createClient. createClient builds one DefaultHttpClient per executor the first time it
 * is called, then keeps it in a field and reapplies timeouts to it on every call; the request's
 * header map is also changed between attempts.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public final class HttpExecutor {
    /**
     * Created on the first createClient call and reused afterwards; whether it gets the HTTPS
     * scheme registry depends only on the request that was being sent when it was created.
     */
    private DefaultHttpClient httpClient = null;

    public static Request buildRequest(String param, byte[] data) throws HttpException {
        try {
            String tmpUrl = UrlUtil.normalize(param);
            URL url = new URL(tmpUrl);
            // URL.getPort returns -1 when no port is written in the URL, so the port is -1 rather
            // than 80 or 443.
            int defaultPort = url.getPort();
            RequestParams requestParams = new RequestParams(url.getHost(), new int[]{defaultPort});
            // The scheme test uses the raw parameter, not the normalized string, and ignores case.
            if (!TextUtils.isEmpty(param) && param.toLowerCase().startsWith("https://")) {
                requestParams.isHttps = true;
            }

            requestParams.path = url.getFile();
            requestParams.body = data;
            return requestParams;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new HttpException("url format error:" + param);
        }
    }

    /**
     * The client itself is built only once, but configuration, timeouts, retry handler and
     * keep-alive strategy are applied again on every call, so a change of network type between
     * attempts takes effect on the next attempt.
     */
    private DefaultHttpClient createClient(RequestParams requestParams) {
        if (this.httpClient == null) {
            BasicHttpParams params = new BasicHttpParams();
            // Automatic redirects are off so that 3xx replies reach doRequest, which counts them
            // and may refuse to follow them.
            HttpClientParams.setRedirecting(params, false);
            this.httpClient = new DefaultHttpClient(params);
            if (requestParams.isHttps) {
                try {
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null, null) initializes an empty key store, which is passed with the
                    // host to PinnedSocketFactory.
                    keyStore.load(null, null);
                    SSLSocketFactory socketFactory = new PinnedSocketFactory(keyStore, requestParams.host);
                    socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                    SchemeRegistry registry = new SchemeRegistry();
                    // Plain HTTP on port 80 is registered beside HTTPS on 443, so the same client
                    // can also send http URLs.
                    registry.register(new Scheme("https", socketFactory, 443));
                    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    // The thread-safe connection manager lets several requests share the one
                    // client.
                    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
                    this.httpClient = new DefaultHttpClient(manager, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any setup failure the field is left null, so a later call to createClient
                    // starts building again.
                    this.httpClient = null;
                }
            } else {
                this.httpClient = new DefaultHttpClient(params);
            }
        }

        NetConfig.configureClient(this.httpClient);
        // Timeouts are in seconds and multiplied by 1000 below: Wi-Fi gives 5 connect / 5 read, 2G
        // 15 / 15, 3G 15 / 10, any other network 10 / 20.
        int connectTimeout = 15;
        int socketTimeout = 20;
        if(NetConfig.isWifi()) {
            connectTimeout = 5;
            socketTimeout = 5;
        } else if(NetConfig.is2G()) {
            socketTimeout = 15;
        } else if(NetConfig.is3G()) {
            socketTimeout = 10;
        } else {
            connectTimeout = 10;
        }

        this.httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(1000 * connectTimeout));
        this.httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(1000 * socketTimeout));
        // A retry count of 0 turns off the client's own retries, so the loop in doRequest is the
        // only place that retries.
        this.httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

        try {
            this.httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
        } catch (Throwable ignored) {
            // the keep-alive strategy is optional
        }

        return this.httpClient;
    }

    /**
     * Never throws. Any failure, including the request not being a RequestParams, is returned as
     * error code -19.
     */
    public final Response execute(Request request) {
        HttpResult httpResult;
        try {
            RequestParams requestParams = (RequestParams)request;
            // doRequest measures prepare time, total time and the directIpTimeout budget from this
            // stamp.
            requestParams.startTime = System.currentTimeMillis();
            Logger.debug();
            httpResult = this.doRequest(requestParams);
            Logger.debug();
        } catch (Throwable e) {
            httpResult = new HttpResult();
            httpResult.errorCode = -19;
        }

        return httpResult;
    }

    /**
     * Makes up to maxRetries + 1 attempts and returns the result of the last one. Each attempt
     * uses address retryCount % ipCount. With three addresses and maxRetries 2, the attempts use
     * indexes 0, 1 and 2; the first two are bare IPs sent with a Host header, and the third is
     * sent without it.
     */
    private HttpResult doRequest(RequestParams requestParams) {
        HttpResult httpResult = new HttpResult();
        RouteInfo routeInfo = new RouteInfo(requestParams);
        List<AccessIp> accessIps = routeInfo.accessIps;
        String hostName = routeInfo.host;
        int lastIndex = accessIps.size() - 1;
        int ipCount = accessIps.size();
        // Time spent between execute and this point, including building the route information.
        int prepareTime = (int) (System.currentTimeMillis() - requestParams.startTime);
        // redirect target that the next attempt requests instead of an access address
        String locationUrl = "";
        String contentType = "";
        int errCode = 0;
        // Becomes true at the first redirect reply and stays true, which changes the order in
        // which headers are set below.
        boolean isJump = false;
        int jumpCount = 0;
        int retryCount = 0;

        // errCode only becomes non-zero through the time-budget fallback, which makes that attempt
        // the last.
        while (retryCount <= requestParams.maxRetries && errCode == 0) {
            long currentTime = System.currentTimeMillis();
            httpResult = new HttpResult();
            RequestReport requestReport = new RequestReport();
            requestReport.host = hostName;
            requestReport.prepareTime = prepareTime;
            requestReport.routeType = routeInfo.routeType;
            // Marks the planned last attempt; a 200 reply also sets it below.
            boolean isFinal = retryCount == requestParams.maxRetries;
            // stage of the attempt, reported together with a failure
            int step = 2;

            try {
                // With two addresses, attempts 0, 1 and 2 use indexes 0, 1 and 0.
                int index = retryCount % ipCount;
                // Every address except the last is dialled as a bare IP, so the real host name has
                // to travel in the Host header. The last address and a redirect target are used
                // without these headers.
                if (index < lastIndex && TextUtils.isEmpty(locationUrl)) {
                    requestReport.directIp = true;
                    requestParams.addHeader("Host", requestParams.host);
                    requestParams.addHeader("x-tx-host", requestParams.host);
                } else {
                    requestParams.headers.remove("Host");
                    requestParams.headers.remove("x-tx-host");
                }

                AccessIp accessIp = accessIps.get(index);
                requestReport.accessIp = accessIp;
                requestReport.tag = requestParams.tag;
                requestReport.isHttps = requestParams.isHttps;
                requestReport.maxRetries = requestParams.maxRetries;
                long elapsed = System.currentTimeMillis() - requestParams.startTime;
                // Elapsed time is counted from execute, not from the start of this attempt.
                if (elapsed > requestParams.directIpTimeout) {
                    // out of time: use the last address and make this the last attempt
                    accessIp = accessIps.get(accessIps.size() - 1);
                    errCode = 1;
                    requestReport.timeoutFallback = true;
                }

                String url;
                if (!TextUtils.isEmpty(locationUrl)) {
                    requestReport.redirectUrl = locationUrl;
                    url = locationUrl;
                    // Cleared so the next attempt goes back to an access address unless another
                    // redirect sets it again; isEmpty treats null as empty.
                    locationUrl = null;
                } else {
                    if (requestParams.isHttps) {
                        if (accessIp.port != -1) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("https://");
                            builder.append(accessIp.ip);
                            builder.append(":443");
                            url = builder.toString();
                        } else {
                            url = "https://" + accessIp.ip;
                        }
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("http://");
                        builder.append(accessIp.ip);
                        if (accessIp.port != -1) {
                            builder.append(":");
                            builder.append(accessIp.port);
                        }

                        url = builder.toString();
                    }

                    String path = requestParams.path;
                    // A path without a leading slash gets one: "x" becomes url + "/x", while "/x"
                    // is appended unchanged.
                    if (!TextUtils.isEmpty(path)) {
                        StringBuilder builder;
                        if (path.startsWith("/")) {
                            builder = new StringBuilder();
                            builder.append(url);
                            builder.append(path);
                            url = builder.toString();
                        } else {
                            builder = new StringBuilder();
                            builder.append(url);
                            builder.append("/");
                            builder.append(path);
                            url = builder.toString();
                        }
                    }

                    requestReport.url = url;
                }

                step = 3;
                Logger.verbose();
                // Every attempt is a POST, including requests to a redirect target.
                HttpUriRequest request = new HttpPost(url);
                Map<String, String> headers = new HashMap<>();
                headers.putAll(requestParams.headers);
                int headerCount = headers.size();
                // Before any redirect, the copied headers are set before the SDK header, and the
                // WAP proxy header carries the original host. After a redirect they are set after
                // it, and the proxy header carries the host of the redirect URL.
                if (headerCount > 0 && !isJump) {
                    for (String name : headers.keySet()) {
                        request.setHeader(name, headers.get(name));
                    }

                    if(NetConfig.useWapProxy) {
                        request.setHeader("X-Online-Host", requestParams.host);
                    }
                }

                // The value has the form "sdk:<version> key:<key>-<retryCount>"; for key "k" on
                // the third attempt it ends in "key:k-2".
                request.setHeader("Halley-sdk", new StringBuilder("sdk:").append(SdkInfo.getVersion()).append(" key:").append(requestParams.key).append("-").append(retryCount).toString());
                if (isJump) {
                    for (String name : headers.keySet()) {
                        request.setHeader(name, headers.get(name));
                    }

                    if(NetConfig.useWapProxy) {
                        request.setHeader("X-Online-Host", UrlUtil.getHost(url));
                    }
                }

                byte[] body = requestParams.body;
                // A null or empty body sends the POST with no entity.
                if (body != null && body.length > 0) {
                    ((HttpPost) request).setEntity(new ByteArrayEntity(body));
                }

                step = 4;
                // Called on every attempt so that the timeouts follow the current network type.
                DefaultHttpClient client = this.createClient(requestParams);
                step = 5;
                // Build time runs from the start of the attempt to just before sending.
                requestReport.buildTime = (int) (System.currentTimeMillis() - currentTime);
                long connectStart = System.currentTimeMillis();
                HttpResponse response = client.execute(request);
                httpResult.connectTime = (int) (System.currentTimeMillis() - connectStart);
                step = 6;
                Logger.verbose();
                int statusCode = response.getStatusLine().getStatusCode();
                httpResult.response = response;
                if (response != null) {
                    if (response.getFirstHeader("Content-Type") != null) {
                        contentType = response.getFirstHeader("Content-Type").getValue();
                    }
                }

                requestReport.connectTime = httpResult.connectTime;
                step = 7;
                if (statusCode == 200) {
                    InputStream content = response.getEntity().getContent();
                    step = 8;
                    // A 200 reply makes this attempt count as final in the report, even if it was
                    // an early one.
                    isFinal = true;
                    if (requestParams.readBody) {
                        // The whole buffer of maxResponseSize bytes is allocated up front, and
                        // reading stops at end of stream or when the buffer is full. With size
                        // 1024 and a 300-byte body, offset is 300, a 300-byte copy is kept and the
                        // code is 0. A body of 1024 bytes or more fills the buffer and gives -1.
                        int bufferSize = requestParams.maxResponseSize;
                        byte[] buffer;
                        try {
                            buffer = new byte[bufferSize];
                        } catch (OutOfMemoryError oom) {
                            oom.printStackTrace();
                            try {
                                content.close();
                            } catch (Exception closeError) {
                                closeError.printStackTrace();
                            }

                            httpResult.errorCode = -8;
                            requestReport.errorMessage = "OutOfMemory buffSize:" + bufferSize;
                            requestReport.responseSize = bufferSize;
                            // Returning from inside the try still runs the finally block, so this
                            // attempt is reported before the method returns.
                            return httpResult;
                        }

                        long readStart = System.currentTimeMillis();
                        int offset;
                        int readLen;
                        for (offset = 0; offset < bufferSize; offset += readLen) {
                            readLen = content.read(buffer, offset, bufferSize - offset);
                            if (readLen == -1) {
                                break;
                            }
                        }

                        step = 9;
                        httpResult.readTime = (int) (System.currentTimeMillis() - readStart);
                        requestReport.readTime = httpResult.readTime;
                        requestReport.responseSize = offset;
                        // a completely filled buffer means the response may not have fit
                        if (offset < bufferSize) {
                            try {
                                httpResult.data = new byte[offset];
                            } catch (OutOfMemoryError oom) {
                                oom.printStackTrace();
                                try {
                                    content.close();
                                } catch (Exception closeError) {
                                    closeError.printStackTrace();
                                }

                                httpResult.errorCode = -8;
                                requestReport.errorMessage = "OutOfMemory buffSize:" + bufferSize;
                                return httpResult;
                            }

                            System.arraycopy(buffer, 0, httpResult.data, 0, offset);
                            httpResult.errorCode = 0;
                        } else {
                            requestReport.errorMessage = "Response data too long,size:" + offset;
                            httpResult.errorCode = -1;
                        }

                        try {
                            content.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    } else {
                        Logger.debug();
                        httpResult.errorCode = 0;
                    }

                    // A 200 whose body did not fit keeps -1 and falls through, so the loop goes on
                    // to the next attempt.
                    if (httpResult.errorCode == 0) {
                        requestReport.failed = 0;
                        return httpResult;
                    }
                } else {
                    // The unread body would keep the client's one connection allocated.
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    // Redirect codes first get -21, which the finally block treats as a hop still
                    // in progress and does not report. Apache looks up the location header
                    // regardless of case. When redirects are not allowed, the method returns -7 at
                    // once; when there is no location, the code is -6 and the next attempt goes
                    // back to an access address.
                    switch (statusCode) {
                        case 301:
                        case 302:
                        case 303:
                        case 307:
                            httpResult.errorCode = -21;
                            step = 10;
                            Header location = response.getFirstHeader("location");
                            if (location != null) {
                                locationUrl = location.getValue();
                                Logger.debug();
                            }

                            isJump = true;
                            requestReport.redirected = true;
                            if (!TextUtils.isEmpty(locationUrl)) {
                                if (!requestParams.followRedirects) {
                                    Logger.debug();
                                    httpResult.errorCode = -7;
                                    return httpResult;
                                }
                            } else {
                                httpResult.errorCode = -6;
                                locationUrl = null;
                            }
                            break;
                        default:
                            // Any other status is kept as the error code, and the loop moves on to
                            // the next attempt.
                            httpResult.errorCode = statusCode;
                    }
                }
            } catch (Exception e) {
                Logger.warn();
                requestReport.exceptionName = e.getClass().getSimpleName();
                requestReport.errorMessage = step + " " + UrlUtil.exceptionToString(e);
                // Without a network the code is -4 whatever the exception, and the finally block
                // ends the loop on it. Order matters: HttpHostConnectException is a
                // SocketException, so it must be tested before the -12 case.
                httpResult.errorCode = NetConfig.isNetworkAvailable()
                        ? e instanceof ConnectTimeoutException ? -10
                        : e instanceof SocketTimeoutException ? -11
                        : e instanceof NoHttpResponseException ? -13
                        : e instanceof UnknownHostException ? -14
                        : e instanceof HttpHostConnectException ? -15
                        : e instanceof IllegalArgumentException ? -16
                        : e instanceof IllegalStateException ? -22
                        : e instanceof SocketException ? -12
                        : e instanceof SSLHandshakeException ? -24 : -3 : -4;
                // The test is case-sensitive and runs on the message, which is prefixed with the
                // step, so a matching text overrides the code chosen above.
                if (requestReport.errorMessage.contains("Permission")) {
                    httpResult.errorCode = -18;
                }
            } catch (Throwable ignored) {
                // errors other than exceptions end this attempt with the current result
            } finally {
                // Runs for every attempt, including the early returns inside the try.
                requestReport.requestKey = requestParams.key + "-" + retryCount;
                requestReport.retryIndex = retryCount;
                // a redirect stays on the same attempt until it has been followed too often
                if (TextUtils.isEmpty(locationUrl)) {
                    retryCount++;
                    jumpCount = 0;
                } else if (++jumpCount > 6) {
                    retryCount++;
                    httpResult.errorCode = -5;
                    jumpCount = 0;
                }

                // Reports only when an app id is set, and skips redirect hops still marked -21.
                if (!TextUtils.isEmpty(SdkInfo.getAppId()) && httpResult.errorCode != -21) {
                    httpResult.totalTime = (int)(System.currentTimeMillis() - requestParams.startTime);
                    requestReport.errorCode = httpResult.errorCode;
                    requestReport.contentType = contentType;
                    requestReport.totalTime = httpResult.totalTime;
                    requestReport.attemptTime = (int)(System.currentTimeMillis() - currentTime);
                    requestReport.redirectUrl = locationUrl;
                    requestReport.uploadSize = requestParams.body != null?requestParams.body.length:0L;
                    requestReport.isFinal = isFinal;
                    // failed is set only when the final attempt ends with a non-zero code.
                    if (isFinal && requestReport.errorCode != 0) {
                        requestReport.failed = 1;
                    }

                    requestReport.extraInfo = requestParams.extraInfo;

                    // Failures in dispatching or in the callback are swallowed so that reporting
                    // cannot change the result.
                    try {
                        ReportDispatcher.getInstance().dispatch(new ReportTask(requestReport));
                        requestParams.onReport(requestReport);
                        Logger.debug();
                    } catch (Throwable reportError) {
                        reportError.printStackTrace();
                    }
                }

                // Stops early on -4, on -17, or when this attempt alone, measured from its own
                // start, ran over the limit for the network type.
                boolean timedOut = isTimedOut(currentTime);
                if (httpResult.errorCode == -4 || httpResult.errorCode == -17 || timedOut) {
                    break;
                }
            }
        }

        return httpResult;
    }

    /**
     * The limit is 6 seconds on Wi-Fi and 10 seconds on any other network, measured from the given
     * start time.
     */
    private static boolean isTimedOut(long startTime) {
        if (NetConfig.isWifi()) {
            return System.currentTimeMillis() - startTime > 6000L;
        }
        if (NetConfig.is2G()) {
            return System.currentTimeMillis() - startTime > 10000L;
        }
        return System.currentTimeMillis() - startTime > 10000L;
    }

}
