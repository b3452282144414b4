package com.netease.youliao.newsfeeds.model;

/**
 * An ad slot of the feed: who fills it (producer), with which medium and placement ids, and, once
 * loaded, the ad.
 */
public class NNFAdCell {
    /**
     * These are plain public fields with no checks, and unset ones are null.
     */
    public String mediumId;
    public String adPlacementId;
    public String ip;
    public String producer;
    public NNFAdInfo adInfo;
}
