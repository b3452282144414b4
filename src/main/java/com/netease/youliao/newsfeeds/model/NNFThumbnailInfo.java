/*
 * Address, width and height of one thumbnail image.
 */
package com.netease.youliao.newsfeeds.model;

public class NNFThumbnailInfo {
    public String url;
    public int width;
    public int height;
}
