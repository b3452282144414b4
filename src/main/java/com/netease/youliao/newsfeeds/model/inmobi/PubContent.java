/*
 * Displayed content of one InMobi ad, filled by Gson from the answer. screenshots is a single Icon
 * rather than a list, so its JSON has to be an object.
 */
package com.netease.youliao.newsfeeds.model.inmobi;

public class PubContent {
    private String title;
    private String description;
    private Icon icon;
    private Icon screenshots;
    private String landingURL;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getScreenshots() {
        return screenshots;
    }

    public String getLandingURL() {
        return landingURL;
    }
}
