/*
 * Plain holder with public fields. A field that is never set keeps its default of null, false or
 * 0.
 */
package com.netease.youliao.newsfeeds.model;

import com.netease.youliao.newsfeeds.model.inmobi.TrackingTarget;
import com.netease.youliao.newsfeeds.model.ytg.YtgMonitor;

import java.util.Map;

/**
 * One loaded ad, whatever its producer. imageType: 0 no image, 1 and 2 one image, 3 three images.
 */
public class NNFAdInfo {
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public String imgSize;
    public String videoUrl;
    public String videoSize;
    public String producer;
    public String type;
    public String landingURL;
    public boolean isApp;
    public int appStatus;
    public int progress;
    public long downloadCount;
    public int appScore;
    public double appPrice;
    public int imageType;
    public NNFThumbnailInfo[] thumbnailInfos;
    /**
     * Same key and value types as Ad.getTrackingMap: event ids mapped to the addresses tracked for
     * them.
     */
    public Map<String, TrackingTarget> trackingMap;
    public YtgMonitor[] ytgMonitors;
}
