/*
 * Ext entry of an InMobi request, naming the wanted answer format.
 */
package com.netease.youliao.newsfeeds.model.inmobi;

public class Ext {
    private String responseformat;

    public Ext(String responseformat) {
        this.responseformat = responseformat;
    }
}
