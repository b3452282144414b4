package com.netease.youliao.newsfeeds.api;

import okhttp3.Request;

/**
 * Asks the YTG ad server for count ads of a slot at once.
 */
public class YtgBatchAdRequest extends YtgAdRequest {
    private final int count;

    public YtgBatchAdRequest(String appId, String slotId, int count) {
        super(appId, slotId);
        this.count = count;
    }

    @Override
    protected Request build() {
        // This is the same address as YtgAdRequest but on "/batch", with count appended: 5 gives
        // "&count=5".
        return new Request.Builder().url(address("/batch").addQueryParameter("count", "" + count).build()).build();
    }
}
