/*
 * Top level of an InMobi answer as Gson reads it: its ads.
 */
package com.netease.youliao.newsfeeds.model.inmobi;

public class InMobiResponse {
    private Ad[] ads;

    public Ad[] getAds() {
        return ads;
    }
}
