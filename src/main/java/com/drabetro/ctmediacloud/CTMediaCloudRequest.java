/*
 * Sends uploads and id requests through one shared OkHttp client, each asynchronously with
 * enqueue. Both upload overloads build a query URL and pass it to upload, which streams a byte
 * range of the file as a multipart part and reports progress while writing. getVmsFileId posts a
 * small form. Each answer goes through parse, which checks the HTTP status and the JSON envelope's
 * state before decoding data.common into the caller's class.
 */
package com.drabetro.ctmediacloud;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * The app's media API: file uploads, whole or in chunks, and the video server's file ids. Every
 * call is asynchronous and answers its subscriber on the request's own thread.
 */
public class CTMediaCloudRequest {
    public static final String API_BASE = "http://m-api.news-site.example/v2/";
    private static CTMediaCloudRequest instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /**
     * Sends the whole file in one request.
     */
    public <T> void uploadFile(String type, String path, int apiVersion, Class<T> cls, UploadSubscriber<T> subscriber) {
        File file = new File(path);
        HttpUrl url = HttpUrl.get(API_BASE + "upload").newBuilder()
                .addQueryParameter("type", type)
                .addQueryParameter("api_version", "" + apiVersion)
                .build();
        // Offset 0 and the full length send the whole file. A file that does not exist has length
        // 0 and so gives an empty part.
        upload(url, file, 0, file.length(), cls, subscriber);
    }

    /**
     * Sends chunkSize bytes of the file from offset, as one chunk of the file collected under
     * uniqueId.
     */
    public <T> void uploadFile(String type, String path, int module, String uniqueId, long totalSize, long offset,
                               String name, String suffix, int chunkSize, int apiVersion, Class<T> cls,
                               UploadSubscriber<T> subscriber) {
        HttpUrl url = HttpUrl.get(API_BASE + "vms/upload").newBuilder()
                .addQueryParameter("type", type)
                .addQueryParameter("module", "" + module)
                .addQueryParameter("unique", uniqueId)
                .addQueryParameter("total_size", "" + totalSize)
                .addQueryParameter("offset", "" + offset)
                .addQueryParameter("name", name)
                .addQueryParameter("suffix", suffix)
                .addQueryParameter("chunk_size", "" + chunkSize)
                .addQueryParameter("api_version", "" + apiVersion)
                .build();
        // chunkSize is the number of bytes read from offset, so the last chunk must be passed with
        // its true remainder. For example, 2,500,000 bytes in 1,048,576-byte chunks ends with
        // offset 2,097,152 and chunkSize 402,848; a larger size fails with "file ended at
        // 2500000".
        upload(url, new File(path), offset, chunkSize, cls, subscriber);
    }

    public <T> void getVmsFileId(String name, String type, final Class<T> cls, final CmsBackgroundSubscriber<T> subscriber) {
        RequestBody form = new FormBody.Builder().add("name", name).add("type", type).build();
        client.newCall(new Request.Builder().url(API_BASE + "vms/fileid").post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This subscriber takes only a message string, not the exception as
                // UploadSubscriber does.
                subscriber.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    // HTTP errors, a failed envelope and parse errors all end in onFailure.
                    // onSuccess sits outside the try, so an exception it throws does not become a
                    // second, failure callback.
                    result = parse(response, cls);
                } catch (Exception e) {
                    subscriber.onFailure(e.getMessage());
                    return;
                }
                subscriber.onSuccess(result);
            }
        });
    }

    private <T> void upload(HttpUrl url, final File file, final long offset, final long length, final Class<T> cls,
                            final UploadSubscriber<T> subscriber) {
        // A custom body streams the range straight from disk instead of loading it into memory,
        // and reports progress for each buffer.
        RequestBody part = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // Equals exactly the bytes writeTo writes; the loop either writes that many or
                // throws.
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The file is opened again on each write, so if the body is written a second time
                // it restarts from offset and progress restarts from 0.
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(offset);
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    while (written < length) {
                        // Reads at most one 8192-byte buffer or what remains of the range; for
                        // example, a length of 20,000 is read as 8192, 8192 and 3616. The cast
                        // cannot overflow because the min is at most 8192.
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, length - written));
                        // A file shorter than offset + length stops the write with this error,
                        // which reaches onFailure through the failed call.
                        if (read == -1) {
                            throw new IOException("file ended at " + (offset + written));
                        }
                        sink.write(buffer, 0, read);
                        written += read;
                        // Called on OkHttp's writing thread; written and length count only this
                        // range, not the whole file.
                        subscriber.onLoading(written, length);
                    }
                }
            }
        };
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), part)
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                subscriber.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    result = parse(response, cls);
                } catch (Exception e) {
                    subscriber.onFailure(e);
                    return;
                }
                subscriber.onSuccess(result);
            }
        });
    }

    /**
     * The answer's data.common as cls; an HTTP error, state false or no data.common throws.
     */
    private static <T> T parse(Response response, Class<T> cls) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            BaseResultEntity result = FastJsonTools.createJsonBean(body.string(), BaseResultEntity.class);
            // A null envelope, state false, or a missing data or common all throw. The message
            // comes from the server's message field, which may be null.
            if (result == null || !result.isState() || result.getData() == null || result.getData().getCommon() == null) {
                throw new IOException(result == null ? "empty answer" : result.getMessage());
            }
            // common is JSON text, so it is parsed a second time into the caller's class.
            return FastJsonTools.createJsonBean(result.getData().getCommon(), cls);
        }
    }
}
