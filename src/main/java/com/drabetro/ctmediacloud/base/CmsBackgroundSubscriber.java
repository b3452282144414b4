package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Receives a request's result on the request's own background thread.
 */
public abstract class CmsBackgroundSubscriber<T> {
    protected Context context;

    public CmsBackgroundSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    /**
     * msg can be null. Runs off the main thread, so UI changes must be posted.
     */
    public abstract void onFailure(String msg);
}
