/*
 * Device entry of an InMobi request. Gson writes these fields under their exact names, so renaming
 * one changes the JSON that is sent. The class has no getters; only serialization reads the
 * fields.
 */
package com.netease.youliao.newsfeeds.model.inmobi;

public class Device {
    private Geo geo;
    private String ifa;
    private String ip;
    private String ua;
    private String androidId;
    private String imei;
    private String mac;
    private int connectiontype;

    public Device(Geo geo, String ifa, String ip, String ua, String androidId, String imei, String mac, int connectiontype) {
        this.geo = geo;
        this.ifa = ifa;
        this.ip = ip;
        this.ua = ua;
        this.androidId = androidId;
        this.imei = imei;
        this.mac = mac;
        this.connectiontype = connectiontype;
    }
}
