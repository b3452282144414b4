/*
 * Gson-serialized app entry of an InMobi request, holding the app and placement ids.
 */
package com.netease.youliao.newsfeeds.model.inmobi;

public class App {
    private String id;
    private String placementId;

    public App(String id, String placementId) {
        this.id = id;
        this.placementId = placementId;
    }
}
