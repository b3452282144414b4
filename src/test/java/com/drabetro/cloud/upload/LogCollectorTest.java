/*
 * Robolectric tests of LogCollector, the shared singleton that queues user-action records and
 * posts them in batches to a local MockWebServer. sent() waits for the posted form, checks its
 * host and path, and splits the decoded content field back into one JSON string per record. The
 * tests cover the batch size of ten, a forced send, the member id taken from saved preferences,
 * escaping of odd text, and the module names for given ids. Each test starts from an empty queue
 * and one queued "ok" answer.
 */
package com.drabetro.cloud.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ynurl.yslh.com.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LogCollector collector = LogCollector.getInstance();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.enqueue(new MockResponse().setBody("ok"));
        // The collector is a singleton, so records left by an earlier test would change the counts
        // below.
        collector.pendingRecords.clear();
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    /**
     * Waits at most 5 s; on a timeout takeRequest returns null and the url check fails.
     */
    private String[] sent() throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("logs.news-site.example", LocalServer.url(request).host());
        assertEquals("/log", LocalServer.url(request).encodedPath());
        String body = request.getBody().readUtf8();
        // The -1 limit keeps trailing empty strings, so a trailing separator would show up as an
        // extra record and break the length checks.
        return URLDecoder.decode(body.substring("content=".length()), "UTF-8").split("\\$drabetro\\$", -1);
    }

    @Test
    public void theTenthRecordSendsTheBatch() throws Exception {
        // Nine records stay queued without any request being made.
        for (int i = 0; i < 9; i++) {
            collector.addListRecord(context, "home", "title " + i);
        }
        assertEquals(0, server.getRequestCount());
        assertEquals(9, collector.pendingRecords.size());
        // The tenth record reaches the batch size and posts all ten together, which empties the
        // queue.
        collector.addListRecord(context, "home", "title 9");
        String[] records = sent();
        assertEquals(10, records.length);
        JSONObject last = new JSONObject(records[9]);
        assertEquals("list", last.getString("action"));
        assertEquals("title 9", last.getString("title"));
        assertEquals("10032", last.getString("site_id"));
        assertEquals("新闻", last.getString("app_name"));
        assertFalse(last.getString("device_id").isEmpty());
        // No member id has been saved in this test, so the record has no member_id key at all.
        assertFalse(last.has("member_id"));
        assertEquals(0, collector.pendingRecords.size());
    }

    @Test
    public void forceSendsWhatIsQueuedAndAnEmptyQueueNothing() throws Exception {
        // Forcing a send with an empty queue must post nothing; the null take at the end checks
        // this.
        collector.sendData(context, true);
        // A saved member id makes later records carry member_id.
        context.getSharedPreferences(AccountUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(AccountUtils.KEY_MEMBER_ID, "m7").commit();
        // Quotes, a backslash and a newline must come back unchanged after the JSON round trip.
        // The id 308 maps to the module "platform".
        collector.addRecord(context, "search", "\"rain\" \\ snow\n", "1", "u", "t", 308, null);
        collector.addRecord(context, "like", "a12", "1", "u", "t", 700, true);
        collector.sendData(context, true);
        String[] records = sent();
        assertEquals(2, records.length);
        JSONObject search = new JSONObject(records[0]);
        assertEquals("\"rain\" \\ snow\n", search.getString("key_word"));
        assertFalse(search.has("content_id"));
        assertEquals("platform", search.getString("module"));
        // A null isCollected is written as the string "null", not left out.
        assertEquals("null", search.getString("isCollected"));
        assertEquals("m7", search.getString("member_id"));
        JSONObject like = new JSONObject(records[1]);
        assertEquals("a12", like.getString("content_id"));
        assertEquals("poa", like.getString("module"));
        // The single request was taken by sent(), so any second post, such as one from the empty
        // forced send, would show up here.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void moduleNames() {
        // Ids and expected names pair up by index.
        int[] ids = {-6, -4, 700, -13, 210, 308, 1};
        String[] names = {"tv_broadcast", "consult", "poa", "scan", "broke", "platform", "news"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], collector.getModuleName(ids[i]));
        }
    }
}
