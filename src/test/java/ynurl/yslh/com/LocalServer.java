package ynurl.yslh.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.cloud.upload.LogCollector;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server that answers for the servers the app names: fixed http:// addresses reach it as
 * the JVM's HTTP proxy.
 */
public class LocalServer {

    public static MockWebServer start() throws IOException {
        // the start records of the app's earlier boots would otherwise be sent to this server
        LogCollector.getInstance().pendingRecords.clear();
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", "" + server.getPort());
        return server;
    }

    public static void stop(MockWebServer server) throws IOException {
        // The properties are cleared first, so later connections do not go to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /**
     * The address the app asked for, as the request line names it.
     */
    public static HttpUrl url(RecordedRequest request) {
        return HttpUrl.get(request.getRequestLine().split(" ")[1]);
    }

    /**
     * Runs the main looper until done holds, for ten seconds at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass idles the main looper, then sleeps briefly so background threads can post
            // more work.
            Thread.sleep(5);
        }
    }
}
