package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * Receives a request's answer on the main thread.
 */
public interface CyanRequestListener<T> {

    void onRequestSucceeded(T result);

    void onRequestFailed(CyanException e);
}
