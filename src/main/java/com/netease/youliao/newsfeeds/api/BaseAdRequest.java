/*
 * Sends a request built by a subclass on the calling thread, through one shared OkHttp client. Any
 * non-2xx answer becomes an IOException.
 */
package com.netease.youliao.newsfeeds.api;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to an ad server, sent synchronously by execute.
 */
public abstract class BaseAdRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected abstract Request build();

    public Response execute() throws IOException {
        Response response = CLIENT.newCall(build()).execute();
        if (!response.isSuccessful()) {
            // Closed here because the caller never receives this response. A successful response
            // is the caller's to close.
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response;
    }
}
