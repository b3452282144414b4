package com.drabetro.ctmediacloud.base;

/**
 * Receives an upload's progress and result, on the request's own thread.
 */
public abstract class UploadSubscriber<T> {

    public abstract void onSuccess(T t);

    /**
     * current counts the bytes written so far, out of total, which is the part's length.
     */
    public abstract void onLoading(long current, long total);

    public abstract void onFailure(Throwable e);
}
