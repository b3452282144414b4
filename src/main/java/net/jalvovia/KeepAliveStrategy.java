package net.jalvovia;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps a connection for as long as the server's Keep-Alive header says, 30 s where it says
 * nothing.
 */
public class KeepAliveStrategy extends DefaultConnectionKeepAliveStrategy {
    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        long duration = super.getKeepAliveDuration(response, context);
        // The parent gives a negative value when the response names no timeout. The connection is
        // then kept for 30000 ms.
        return duration < 0 ? 30000 : duration;
    }
}
