/*
 * Location entry of an InMobi request's device: latitude, longitude and an accuracy value.
 */
package com.netease.youliao.newsfeeds.model.inmobi;

public class Geo {
    private double lat;
    private double lon;
    private int accu;

    public Geo(double lat, double lon, int accu) {
        this.lat = lat;
        this.lon = lon;
        this.accu = accu;
    }
}
