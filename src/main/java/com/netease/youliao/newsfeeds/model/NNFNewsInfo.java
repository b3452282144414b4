package com.netease.youliao.newsfeeds.model;

/**
 * One item of the feed; an item of infoType "ad" carries its slot in ad.
 */
public class NNFNewsInfo {
    public String infoType;
    public String title;
    public int imgType;
    public NNFThumbnailInfo[] thumbnails;
    /**
     * Nothing here ties ad to infoType, so check it for null even on "ad" items.
     */
    public NNFAdCell ad;
}
