package com.netease.youliao.newsfeeds.api;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Asks the YTG ad server for one ad of a slot.
 */
public class YtgAdRequest extends BaseAdRequest {
    /**
     * The YTG ad server; a setting.
     */
    public static String url = "https://api.ytg.example/ad";
    protected final String appId;
    protected final String slotId;

    public YtgAdRequest(String appId, String slotId) {
        this.appId = appId;
        this.slotId = slotId;
    }

    protected HttpUrl.Builder address(String path) {
        // Subclasses pick the path. "/get" gives url + "/get?app_id=…&slot_id=…", with both ids
        // query-encoded.
        return HttpUrl.get(url + path).newBuilder().addQueryParameter("app_id", appId).addQueryParameter("slot_id", slotId);
    }

    @Override
    protected Request build() {
        return new Request.Builder().url(address("/get").build()).build();
    }
}
