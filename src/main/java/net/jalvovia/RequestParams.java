package net.jalvovia;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A POST request for HttpExecutor: where it goes, what it sends, and how it is retried.
 */
public class RequestParams implements Request {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public final String host;
    /**
     * When ports is null or empty, the scheme's default port is used. RouteInfo only reads the
     * first port.
     */
    public final int[] ports;
    /**
     * Keys count up per process from "req1". The atomic counter keeps them distinct across
     * threads.
     */
    public final String key = "req" + COUNTER.incrementAndGet();
    public String path;
    public byte[] body;
    public boolean isHttps;
    public String tag;
    public String extraInfo;
    public final Map<String, String> headers = new HashMap<>();
    /** Attempts after the first. */
    public int maxRetries = 2;
    /** Milliseconds from the start after which only the host itself is tried. */
    public long directIpTimeout = 10000;
    public boolean followRedirects = true;
    public boolean readBody = true;
    /** Largest body read; a body that fills it is refused (-1). */
    public int maxResponseSize = 1024 * 1024;
    /**
     * Together with directIpTimeout, this decides when direct IPs stop being tried.
     */
    public long startTime;
    /** The report of the latest attempt that was reported. */
    public RequestReport lastReport;

    public RequestParams(String host, int[] ports) {
        this.host = host;
        this.ports = ports;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void onReport(RequestReport report) {
        lastReport = report;
    }
}
