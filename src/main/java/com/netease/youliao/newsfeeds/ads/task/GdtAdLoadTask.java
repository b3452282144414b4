/*
 * Runs a GDT ad load for one slot and passes the outcome to an AdLoadListener. run hands this task
 * to AdLoader.loadGdtAd as the callback. The listener therefore hears nothing from run itself. It
 * hears later, from onADLoaded or onADError.
 */
package com.netease.youliao.newsfeeds.ads.task;

import com.netease.youliao.newsfeeds.ads.AdLoader;
import com.netease.youliao.newsfeeds.ads.listener.AdLoadListener;
import com.netease.youliao.newsfeeds.model.NNFAdCell;
import com.netease.youliao.newsfeeds.model.NNFAdInfo;
import com.qq.e.ads.nativ.a;
import com.qq.e.ads.nativ.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a slot's ads from GDT and hands them on converted.
 */
public class GdtAdLoadTask implements Runnable, a.b {
    private final NNFAdCell adCell;
    private final int count;
    private final AdLoadListener listener;

    public GdtAdLoadTask(NNFAdCell adCell, int count, AdLoadListener listener) {
        this.adCell = adCell;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void run() {
        AdLoader.loadGdtAd(adCell, count, this);
    }

    @Override
    public void onADLoaded(List<b> ads) {
        // Converts every loaded ad in order, so the listener gets exactly one NNFAdInfo per ad. An
        // empty list is passed on as empty.
        List<NNFAdInfo> infos = new ArrayList<>();
        for (b ad : ads) {
            infos.add(AdLoader.fromGdtAd(ad));
        }
        listener.onAdLoaded(infos);
    }

    @Override
    public void onADError(b ad, com.qq.e.comm.e.a error) {
        listener.onAdFailed(error.a(), error.b());
    }
}
