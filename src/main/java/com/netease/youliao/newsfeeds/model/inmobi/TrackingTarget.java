package com.netease.youliao.newsfeeds.model.inmobi;

import java.util.List;

/**
 * The addresses to call when one tracked event happens.
 */
public class TrackingTarget {
    /**
     * Null when the tracker's JSON has no "urls".
     */
    public List<String> urls;
}
