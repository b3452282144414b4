/*
 * Posts a form built from Params through one shared OkHttp client and turns the answer into the
 * caller's type inside an RxJava Observable. The work runs on the io scheduler. Success, HTTP
 * errors and I/O failures all reach the subscriber's callbacks.
 */
package com.drabetro.cloud.network;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.ctmediacloud.base.Params;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Posts form parameters and hands the answer, as text for String.class and parsed otherwise, to an
 * RxJava subscriber on an I/O thread.
 */
public class RequestClient {
    private static RequestClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RequestClient getInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    public <T> void request(final String url, final Params params, final Class<T> cls, Subscriber<? super T> subscriber) {
        // fromCallable waits for the subscription before running the call, and turns any exception
        // thrown here into onError.
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                // try-with-resources closes the response and releases its connection, even when
                // the status check throws.
                try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory, and a body can be read this way
                    // only once.
                    String text = response.body().string();
                    return cls == String.class ? cls.cast(text) : FastJsonTools.createJsonBean(text, cls);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(subscriber);
    }
}
