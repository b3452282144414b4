package com.netease.youliao.newsfeeds.model;

/**
 * A page of the feed: the items kept on top, the list items and the banner items.
 */
public class NNFNews {
    /**
     * Nothing here makes the arrays non-null, so check each one before use.
     */
    public NNFNewsInfo[] tops;
    public NNFNewsInfo[] infos;
    public NNFNewsInfo[] banners;
}
