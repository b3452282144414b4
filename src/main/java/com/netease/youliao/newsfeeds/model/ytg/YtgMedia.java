/*
 * Image and video addresses of a YTG ad with their sizes. Gson reads every value as text.
 */
package com.netease.youliao.newsfeeds.model.ytg;

public class YtgMedia {
    private String img;
    private String imgSize;
    private String video;
    private String videoSize;

    public String getImg() {
        return img;
    }

    public String getImgSize() {
        return imgSize;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoSize() {
        return videoSize;
    }
}
