package com.netease.youliao.newsfeeds.model.ytg;

/**
 * One ad of a YTG answer; monitorList and resUrlDetail are JSON arrays as text.
 */
public class YtgAd {
    private String mainTitle;
    private String content;
    private int adType;
    private String targetUrl;
    /**
     * Gson leaves these as raw strings, so whoever reads them must parse their arrays again.
     */
    private String monitorList;
    private String resUrlDetail;

    public String getMainTitle() {
        return mainTitle;
    }

    public String getContent() {
        return content;
    }

    public int getAdType() {
        return adType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getMonitorList() {
        return monitorList;
    }

    public String getResUrlDetail() {
        return resUrlDetail;
    }
}
