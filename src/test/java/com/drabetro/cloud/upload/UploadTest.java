/*
 * Robolectric tests of the upload path against a local MockWebServer. FileUploader sends one
 * signed multipart request and reports progress and then success or error to a callback.
 * UploadDispatcher sends images whole, but for other files it first asks /v2/vms/fileid for a
 * unique id and then posts 1048576-byte chunks with their offsets. Files are temp files of a
 * chosen size. Each test queues the server's answers in the order the requests are expected, then
 * waits on a condition over the recorded events before checking the requests.
 */
package com.drabetro.cloud.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ynurl.yslh.com.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Success answer: state true and the file url under data.common.url.
     */
    private static final String OK = "{\"state\":true,\"data\":{\"common\":{\"url\":\"http://cdn/a.jpg\"}}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.stop(server);
    }

    /**
     * Writes size bytes (i % 251) to a temp file ending in .mp4; the suffix is what the id
     * request's name strips.
     */
    private File file(int size) throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i % 251);
        }
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Records each callback as a string. The list is synchronized so the test can read it while
     * callbacks add to it.
     */
    static class Recorder implements FileUploader.UploadCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        FileEntity entity;

        public void onError() {
            events.add("error");
        }

        public void onProgress(long total, long current, boolean isUploading, String local) {
            events.add("progress " + current + "/" + total + " " + isUploading);
        }

        public void onSuccess(FileEntity entity) {
            this.entity = entity;
            events.add("success");
        }

        /**
         * True once either final event has arrived; LocalServer.await polls it.
         */
        boolean ended() {
            return events.contains("error") || events.contains("success");
        }
    }

    @Test
    public void fileUploaderSendsSignedMultipartAndParsesTheAnswer() throws Exception {
        File file = file(3000);
        server.enqueue(new MockResponse().setBody(OK));
        final Recorder recorder = new Recorder();
        // The last argument 3 is expected to appear as modules=common:3 in the query.
        FileUploader.upload(context, "image", "ident", file.getPath(), true, recorder, 3);
        LocalServer.await(recorder::ended);

        RecordedRequest request = server.takeRequest();
        HttpUrl url = LocalServer.url(request);
        assertEquals("m-api.news-site.example", url.host());
        assertEquals("/v2/upload", url.encodedPath());
        assertEquals("common:3", url.queryParameter("modules"));
        assertEquals("210", url.queryParameter("appid"));
        // Recomputes the signature from every query parameter except sign and time, using the sent
        // time; a match shows the sign covers all the others.
        Map<String, String> signed = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        String sign = signed.remove("sign");
        String time = signed.remove("time");
        assertEquals(SignUtils.sign(signed, time), sign);
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(request.getBody().readUtf8().contains("filename=\"" + file.getName() + "\""));
        // The last two events must be full progress, 3000 of 3000 while uploading, followed by
        // success.
        assertEquals("progress 3000/3000 true", recorder.events.get(recorder.events.size() - 2));
        assertEquals("success", recorder.events.get(recorder.events.size() - 1));
        assertEquals("http://cdn/a.jpg", recorder.entity.getUrl());
    }

    @Test
    public void fileUploaderReportsFailedAnswers() throws Exception {
        File file = file(10);
        // Three failing answers: state false, state true without data.common, and HTTP 500. Each
        // must end in error with no entity.
        MockResponse[] answers = {new MockResponse().setBody("{\"state\":false,\"data\":{\"common\":{}}}"),
                new MockResponse().setBody("{\"state\":true,\"data\":{}}"), new MockResponse().setResponseCode(500)};
        for (MockResponse answer : answers) {
            // Answers are queued one per upload, so each upload gets its own failing answer.
            server.enqueue(answer);
            Recorder recorder = new Recorder();
            FileUploader.upload(context, "image", "ident", file.getPath(), false, recorder, 1);
            LocalServer.await(recorder::ended);
            assertTrue(recorder.events.contains("error"));
            assertNull(recorder.entity);
        }
    }

    /**
     * Progress must never go back or pass the total. current is volatile because the test thread
     * reads it after the wait.
     */
    static class Subscriber extends UploadSubscriber<FileEntity> {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile long current;

        public void onSuccess(FileEntity entity) {
            events.add("success " + entity.getUrl());
        }

        public void onLoading(long current, long total) {
            assertTrue(current >= this.current && current <= total);
            this.current = current;
        }

        public void onFailure(Throwable e) {
            events.add("failure");
        }
    }

    @Test
    public void imagesGoWholeAndOtherFilesInChunks() throws Exception {
        File image = file(5000);
        server.enqueue(new MockResponse().setBody(OK));
        Subscriber subscriber = new Subscriber();
        new UploadDispatcher(context, new UploadFileEntity("image", image.getPath()), 2, subscriber).start();
        LocalServer.await(() -> !subscriber.events.isEmpty());
        assertEquals("[success http://cdn/a.jpg]", subscriber.events.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/upload", LocalServer.url(request).encodedPath());
        // The 5000-byte image goes in one request, whose multipart body is larger than the file.
        assertTrue(request.getBodySize() > 5000);

        // A 2621440-byte video (2 × 1048576 + 524288) is expected as an id request and then three
        // chunks. The queued answers give the id u1 and then three successes.
        File video = file(2 * 1048576 + 524288);
        server.enqueue(new MockResponse().setBody("{\"state\":true,\"data\":{\"common\":{\"unique\":\"u1\"}}}"));
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody(OK));
        }
        Subscriber chunks = new Subscriber();
        new UploadDispatcher(context, new UploadFileEntity("video", video.getPath()), 2, chunks).start();
        LocalServer.await(() -> !chunks.events.isEmpty());
        // Gives progress callbacks that land after success time to arrive before current is
        // compared with the file length.
        Thread.sleep(100);
        assertEquals("[success http://cdn/a.jpg]", chunks.events.toString());
        assertEquals(video.length(), chunks.current);

        RecordedRequest idRequest = server.takeRequest();
        assertEquals("/v2/vms/fileid", LocalServer.url(idRequest).encodedPath());
        // The id request names the file without its .mp4 suffix and gives the type video.
        assertEquals("name=" + video.getName().replace(".mp4", "") + "&type=video", idRequest.getBody().readUtf8());
        // Chunks go at offsets 0, 1048576 and 2097152, with the last one holding the remaining
        // 524288 bytes.
        long[] sizes = {1048576, 1048576, 524288};
        for (int i = 0; i < 3; i++) {
            HttpUrl url = LocalServer.url(server.takeRequest());
            assertEquals("u1", url.queryParameter("unique"));
            assertEquals("" + i * 1048576L, url.queryParameter("offset"));
            assertEquals("" + sizes[i], url.queryParameter("chunk_size"));
        }
    }

    @Test
    public void anEmptyIdAndAFailedIdRequestFail() throws Exception {
        File video = file(100);
        // An empty unique id must fail before any chunk is sent, so the server sees only the id
        // request.
        server.enqueue(new MockResponse().setBody("{\"state\":true,\"data\":{\"common\":{\"unique\":\"\"}}}"));
        Subscriber subscriber = new Subscriber();
        new UploadDispatcher(context, new UploadFileEntity("video", video.getPath()), 2, subscriber).start();
        LocalServer.await(() -> !subscriber.events.isEmpty());
        assertEquals("[failure]", subscriber.events.toString());
        assertEquals(1, server.getRequestCount());

        // An HTTP 500 answer to the id request fails the upload as well.
        server.enqueue(new MockResponse().setResponseCode(500));
        Subscriber failing = new Subscriber();
        new UploadDispatcher(context, new UploadFileEntity("video", video.getPath()), 2, failing).start();
        LocalServer.await(() -> !failing.events.isEmpty());
        assertEquals("[failure]", failing.events.toString());
    }
}
