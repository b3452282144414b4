package com.netease.youliao.newsfeeds.model.inmobi;

import java.util.Map;

/**
 * One ad of an InMobi answer; eventTracking is JSON text mapping event ids to their trackers.
 */
public class Ad {
    private PubContent pubContent;
    private boolean isApp;
    private String eventTracking;
    /**
     * transient keeps Gson from reading or writing this field, so it stays null until
     * setTrackingMap is called.
     */
    private transient Map<String, TrackingTarget> trackingMap;

    public PubContent getPubContent() {
        return pubContent;
    }

    public boolean isApp() {
        return isApp;
    }

    public String getEventTracking() {
        return eventTracking;
    }

    public Map<String, TrackingTarget> getTrackingMap() {
        return trackingMap;
    }

    public void setTrackingMap(Map<String, TrackingTarget> trackingMap) {
        this.trackingMap = trackingMap;
    }
}
