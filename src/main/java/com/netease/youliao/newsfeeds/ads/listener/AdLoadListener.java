/*
 * Callback through which an ad load task hands back its ads or a failure.
 */
package com.netease.youliao.newsfeeds.ads.listener;

import com.netease.youliao.newsfeeds.model.NNFAdInfo;

import java.util.List;

public interface AdLoadListener {

    void onAdLoaded(List<NNFAdInfo> ads);

    void onAdFailed(int code, String message);
}
