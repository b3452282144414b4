/*
 * Stand-in for the GDT ad SDK's native ad data (the SDK is not served): a() title, b() description,
 * c() icon url, d() image url, e() is an app, f() app status, g() download progress, h() download
 * count, i() app score, j() app price.
 */
package com.qq.e.ads.nativ;

public class b {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;
    private final boolean isApp;
    private final int appStatus;
    private final int progress;
    private final long downloadCount;
    private final int appScore;
    private final double appPrice;

    public b(String title, String desc, String iconUrl, String imgUrl, boolean isApp, int appStatus, int progress,
             long downloadCount, int appScore, double appPrice) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.isApp = isApp;
        this.appStatus = appStatus;
        this.progress = progress;
        this.downloadCount = downloadCount;
        this.appScore = appScore;
        this.appPrice = appPrice;
    }

    public String a() {
        return title;
    }

    public String b() {
        return desc;
    }

    public String c() {
        return iconUrl;
    }

    public String d() {
        return imgUrl;
    }

    public boolean e() {
        return isApp;
    }

    public int f() {
        return appStatus;
    }

    public int g() {
        return progress;
    }

    public long h() {
        return downloadCount;
    }

    public int i() {
        return appScore;
    }

    public double j() {
        return appPrice;
    }
}
