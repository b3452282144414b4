/*
 * One YTG monitor entry read by Gson: a monitor value and a url.
 */
package com.netease.youliao.newsfeeds.model.ytg;

public class YtgMonitor {
    private String monitor;
    private String url;

    public String getMonitor() {
        return monitor;
    }
}
