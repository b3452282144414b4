package com.netease.youliao.newsfeeds.ads.task;

import com.netease.youliao.newsfeeds.ads.AdLoader;
import com.netease.youliao.newsfeeds.ads.listener.AdLoadListener;
import com.netease.youliao.newsfeeds.model.NNFAdCell;

/**
 * Loads a slot's ads from an API producer (InMobi, YTG) on the running thread.
 */
public class ApiAdLoadTask implements Runnable {
    private final NNFAdCell adCell;
    private final int count;
    private final AdLoadListener listener;

    public ApiAdLoadTask(NNFAdCell adCell, int count, AdLoadListener listener) {
        this.adCell = adCell;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void run() {
        // This task only ever calls onAdLoaded, with the list exactly as loadApiAds returns it.
        // Anything loadApiAds throws leaves run uncaught.
        listener.onAdLoaded(AdLoader.loadApiAds(adCell, count));
    }
}
