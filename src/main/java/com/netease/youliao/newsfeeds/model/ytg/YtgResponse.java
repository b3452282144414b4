/*
 * Top level of a YTG answer as Gson reads it: its ads, under data.
 */
package com.netease.youliao.newsfeeds.model.ytg;

public class YtgResponse {
    private YtgAd[] data;

    public YtgAd[] getData() {
        return data;
    }
}
