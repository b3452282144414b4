/*
 * Exercises HttpExecutor against a MockWebServer started fresh for each test. It covers the built
 * request, redirect handling, the response size limit, retries with their report, and the error
 * codes for refused connections and bad URLs. Results come back as HttpResult, whose errorCode is
 * 0 on success and otherwise an HTTP status or a negative code.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
    private MockWebServer server;
    private final HttpExecutor executor = new HttpExecutor();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Most tests run with a null second argument; the retry test initialises again with "app"
        // before it checks the report.
        SdkInfo.init(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @Test
    public void postsTheBodyAndReturnsTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("answer"));
        HttpResult result = (HttpResult) executor.execute(HttpExecutor.buildRequest(url("/api?x=1"), "payload".getBytes()));
        assertEquals(0, result.errorCode);
        assertEquals("answer", new String(result.data));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api?x=1", request.getPath());
        assertEquals("payload", request.getBody().readUtf8());
        // The host of the requested URL is also sent in the x-tx-host header.
        assertEquals("127.0.0.1", request.getHeader("x-tx-host"));
    }

    @Test
    public void redirectsAreFollowedUnlessForbidden() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "http://localhost:" + server.getPort() + "/moved"));
        server.enqueue(new MockResponse().setBody("there"));
        HttpResult result = (HttpResult) executor.execute(HttpExecutor.buildRequest(url("/old"), null));
        assertEquals(0, result.errorCode);
        assertEquals("there", new String(result.data));
        server.takeRequest();
        RecordedRequest moved = server.takeRequest();
        assertEquals("/moved", moved.getPath());
        // Host follows the new address, while x-tx-host is not sent on the redirected request.
        assertEquals("localhost:" + server.getPort(), moved.getHeader("Host"));
        assertNull(moved.getHeader("x-tx-host"));

        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", url("/moved")));
        RequestParams request = (RequestParams) HttpExecutor.buildRequest(url("/old"), null);
        request.followRedirects = false;
        // With redirects off, the 302 ends the call as -7. A count of three shows that no
        // follow-up request was made.
        assertEquals(-7, ((HttpResult) executor.execute(request)).errorCode);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void aBodyThatFillsTheBufferIsRefused() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789"));
        RequestParams request = (RequestParams) HttpExecutor.buildRequest(url("/big"), null);
        // A 10 byte body against a limit of 10 is refused with -1 and no data. Retries are off, so
        // only this one queued response is used.
        request.maxResponseSize = 10;
        request.maxRetries = 0;
        HttpResult result = (HttpResult) executor.execute(request);
        assertEquals(-1, result.errorCode);
        assertNull(result.data);
    }

    @Test
    public void aServerErrorIsRetriedThenReturnedAndReported() throws Exception {
        SdkInfo.init(RuntimeEnvironment.getApplication(), "app");
        // Three 500 answers are queued to serve the attempts, and the request count must equal
        // maxRetries plus one.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        RequestParams request = (RequestParams) HttpExecutor.buildRequest(url("/fail"), null);
        assertEquals(500, ((HttpResult) executor.execute(request)).errorCode);
        assertEquals(request.maxRetries + 1, server.getRequestCount());
        assertEquals(1, request.lastReport.failed);
        assertEquals(true, request.lastReport.isFinal);
    }

    @Test
    public void failuresMapToErrorCodes() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the later connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestParams request = (RequestParams) HttpExecutor.buildRequest("http://127.0.0.1:" + port + "/x", null);
        // A refused connection maps to -15 and leaves no report on the request.
        assertEquals(-15, ((HttpResult) executor.execute(request)).errorCode);
        assertNull(request.lastReport);
        try {
            // buildRequest itself rejects the unknown scheme with HttpException.
            HttpExecutor.buildRequest("nope://host", null);
            fail();
        } catch (HttpException expected) {
        }
    }
}
