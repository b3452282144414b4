/*
 * Fetches ads from three producers and turns each response into NNFAdInfo for the feed. GDT ads
 * load through that SDK with a listener, and each converted ad is stored in two static maps so the
 * SDK object and its NNFAdInfo can be found from one another by hash code. InMobi and YTG ads are
 * fetched by request objects in loadApiAds and converted through fromInMobiAd and fromYtgAd.
 * createAdTask picks the Runnable for a cell's producer. Converters end by calling an AdHelper
 * fill method that sets imageType and thumbnails; for YTG this happens only when media details are
 * present.
 */
package com.netease.youliao.newsfeeds.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.youliao.newsfeeds.ads.listener.AdLoadListener;
import com.netease.youliao.newsfeeds.ads.task.ApiAdLoadTask;
import com.netease.youliao.newsfeeds.ads.task.GdtAdLoadTask;
import com.netease.youliao.newsfeeds.api.InMobiAdRequest;
import com.netease.youliao.newsfeeds.api.YtgAdRequest;
import com.netease.youliao.newsfeeds.api.YtgBatchAdRequest;
import com.netease.youliao.newsfeeds.core.NNFCore;
import com.netease.youliao.newsfeeds.model.NNFAdCell;
import com.netease.youliao.newsfeeds.model.NNFAdInfo;
import com.netease.youliao.newsfeeds.model.inmobi.Ad;
import com.netease.youliao.newsfeeds.model.inmobi.App;
import com.netease.youliao.newsfeeds.model.inmobi.Device;
import com.netease.youliao.newsfeeds.model.inmobi.Ext;
import com.netease.youliao.newsfeeds.model.inmobi.Geo;
import com.netease.youliao.newsfeeds.model.inmobi.InMobiResponse;
import com.netease.youliao.newsfeeds.model.inmobi.PubContent;
import com.netease.youliao.newsfeeds.model.inmobi.TrackingTarget;
import com.netease.youliao.newsfeeds.model.ytg.YtgAd;
import com.netease.youliao.newsfeeds.model.ytg.YtgMedia;
import com.netease.youliao.newsfeeds.model.ytg.YtgMonitor;
import com.netease.youliao.newsfeeds.model.ytg.YtgResponse;
import com.netease.youliao.newsfeeds.remote.reflect.NNFJsonUtils;
import com.netease.youliao.newsfeeds.utils.NNFLogUtil;
import com.netease.youliao.newsfeeds.utils.NNFPermissionUtil;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告加载类
 */

public class AdLoader {

    public final static String LOG_TAG="NNFAdsLoadImp";

    public final static String PRODUCER_GDT="gdt";

    public final static String PRODUCER_INMOBI="inmobi";

    public final static String PRODUCER_YTG="ytg";

    /**
     * Keyed by the hash code of the NNFAdInfo built from the ad. fromGdtAd only adds entries and
     * never removes them.
     */
    public static HashMap<Integer,b> nativeAdCache = new HashMap<>();//按广告信息的hashcode缓存广点通广告

    /**
     * The reverse map, keyed by the native ad object's hash code and filled together with
     * nativeAdCache.
     */
    public static HashMap<Integer,NNFAdInfo> adInfoCache = new HashMap<>();//按广点通广告的hashcode缓存广告信息

    /**
     * Copies the native ad's fields into a new NNFAdInfo with producer gdt and records the pair in
     * both caches. It then derives thumbnail and image type from imgUrl. Returns null for a null
     * ad.
     */
    public static NNFAdInfo fromGdtAd(b nativeAd){
        if(nativeAd==null){
            return null;
        }
        NNFAdInfo adInfo = new NNFAdInfo();
        adInfo.title = nativeAd.a();
        adInfo.desc = nativeAd.b();
        adInfo.iconUrl = nativeAd.c();
        adInfo.imgUrl = nativeAd.d();
        adInfo.producer = PRODUCER_GDT;
        adInfo.isApp = nativeAd.e();
        adInfo.appStatus = nativeAd.f();
        adInfo.progress = nativeAd.g();
        adInfo.downloadCount = nativeAd.h();
        adInfo.appScore = nativeAd.i();
        adInfo.appPrice = nativeAd.j();
        nativeAdCache.put(adInfo.hashCode(),nativeAd);
        adInfoCache.put(nativeAd.hashCode(),adInfo);

        AdHelper.fillThumbnailFromUrl(adInfo);
        return adInfo;
    }

    /**
     * Returns null when the ad or its pubContent is missing. Icon and image URLs stay null when
     * their parts are absent. trackingMap is copied from the ad, so the caller must set it first,
     * as loadApiAds does.
     */
    public static NNFAdInfo fromInMobiAd(Ad ad){
        if(ad==null||ad.getPubContent()==null){
            return null;
        }
        PubContent pubContent = ad.getPubContent();
        NNFAdInfo adInfo = new NNFAdInfo();
        adInfo.title = pubContent.getTitle();
        adInfo.desc = pubContent.getDescription();
        adInfo.iconUrl = pubContent.getIcon()==null?null:pubContent.getIcon().getUrl();
        adInfo.imgUrl = pubContent.getScreenshots()!=null?pubContent.getScreenshots().getUrl():null;
        adInfo.isApp = ad.isApp();
        adInfo.producer = PRODUCER_INMOBI;
        adInfo.landingURL = pubContent.getLandingURL();
        adInfo.trackingMap = ad.getTrackingMap();

        AdHelper.fillFromPubContent(ad.getPubContent(),adInfo);
        return adInfo;
    }

    public static NNFAdInfo fromYtgAd(YtgAd ytgAd){

        if(ytgAd==null){
            return null;
        }
        NNFAdInfo adInfo = new NNFAdInfo();
        // An empty or null main title falls back to the content text, which also becomes the
        // description.
        adInfo.title = TextUtils.isEmpty(ytgAd.getMainTitle())?ytgAd.getContent():ytgAd.getMainTitle();
        adInfo.desc = ytgAd.getContent();
        adInfo.isApp = false;
        adInfo.producer = PRODUCER_YTG;
        adInfo.type = String.valueOf(ytgAd.getAdType());
        adInfo.landingURL = ytgAd.getTargetUrl();
        // monitorList holds a JSON array. Only the first monitor named "ytg.inter" is kept, and
        // when none matches, ytgMonitors stays unset.
        String monitorList = ytgAd.getMonitorList();
        if(!TextUtils.isEmpty(monitorList)){
            YtgMonitor[] monitors = NNFJsonUtils.fromJson(monitorList, YtgMonitor[].class);
            int size = monitors==null?0:monitors.length;
            for(int i=0;i<size;i++){
                YtgMonitor monitor = monitors[i];
                if("ytg.inter".equals(monitor.getMonitor())){
                    adInfo.ytgMonitors=new YtgMonitor[]{monitor};
                    break;
                }
            }

        }
        // resUrlDetail holds a JSON array of media. The first media supplies both icon and image
        // URL plus the video fields, and the whole array then decides image type and thumbnails.
        // With no detail string, imageType and thumbnails keep their defaults.
        String resUrlDetail = ytgAd.getResUrlDetail();
        if(!TextUtils.isEmpty(resUrlDetail)){
            YtgMedia[] medias = NNFJsonUtils.fromJson(resUrlDetail, YtgMedia[].class);
            if(medias!=null&&medias.length>0){
                YtgMedia media = medias[0];
                adInfo.iconUrl=adInfo.imgUrl=media.getImg();
                adInfo.imgSize = media.getImgSize();
                adInfo.videoUrl = media.getVideo();
                adInfo.videoSize = media.getVideoSize();

            }
            AdHelper.fillFromYtgMedias(medias,adInfo);
        }
        return adInfo;
    }

    /**
     * Builds an InMobi request for the placement from app, location, network and device
     * identifiers held by NNFCore, asking for count ads.
     */
    public static InMobiAdRequest buildInMobiRequest(String placementId, String ip, int count){
        String appId = NNFCore.getInstance().getAppId();
        App app = new App(appId,placementId);
        double latitude =NNFCore.getInstance().getLatitude();
        double longitude =NNFCore.getInstance().getLongitude();
        Geo geo = new Geo(latitude,longitude,0);
        Device device = new Device(geo,"",ip, NNFCore.getInstance().getUserAgent(), NNFCore.getInstance().getAndroidId(), NNFCore.getInstance().getImei(), NNFCore.getInstance().getMacAddress(), NNFCore.getInstance().getConnectionType());
        Ext ext = new Ext("json");

        return new InMobiAdRequest(app,device,ext,null,count);
    }

    /**
     * Returns the converted ads in response order. A producer other than inmobi or ytg yields an
     * empty list. Any exception is logged, and the ads converted so far are returned. This
     * includes the exception a null producer raises in the String switch.
     */
    public static List<NNFAdInfo> loadApiAds(NNFAdCell adCell,int count){
        String appId = adCell.mediumId;
        String slotId = adCell.adPlacementId;
        String ip = adCell.ip;
        String producer = adCell.producer;
        List<NNFAdInfo> adsList = new ArrayList<>();
        try{
            switch(producer){
                case PRODUCER_INMOBI:{
                    String jsonStr = buildInMobiRequest(slotId, ip, count).execute().body().string();
                    InMobiResponse response = NNFJsonUtils.fromJson(jsonStr, InMobiResponse.class);
                    Ad[] ads = response.getAds();
                    int length = ads==null?0:ads.length;
                    if(length>0){
                        for(int i=0;i<length;i++){
                            Ad ad = ads[i];
                            // Ads without eventTracking are skipped. The tracking JSON is parsed
                            // into a map before conversion because fromInMobiAd copies that map.
                            String eventTracking = ad.getEventTracking();
                            if(eventTracking!=null){
                                ad.setTrackingMap(NNFJsonUtils.fromJsonMap(eventTracking, TrackingTarget.class));
                                NNFAdInfo adInfo = fromInMobiAd(ad);
                                adsList.add(adInfo);
                            }
                        }
                        NNFLogUtil.v(LOG_TAG,"InMobi广告请求成功");
                    }else{
                        NNFLogUtil.v(LOG_TAG,"InMobi广告请求成功，但广告数量为0");
                    }
                    break;
                }
                case PRODUCER_YTG:{
                    // A count of one uses the single-ad request, and any other count uses the
                    // batch request.
                    String jsonStr = (count==1?new YtgAdRequest(appId,slotId).execute():new YtgBatchAdRequest(appId,slotId,count).execute()).body().string();
                    YtgResponse response = NNFJsonUtils.fromJson(jsonStr, YtgResponse.class);
                    YtgAd[] ytgAds = response.getData();
                    int length = ytgAds==null?0:ytgAds.length;
                    if(length>0){
                        for(int i=0;i<length;i++){
                            YtgAd ytgAd = ytgAds[i];
                            NNFAdInfo adInfo = fromYtgAd(ytgAd);
                            adsList.add(adInfo);
                        }
                        NNFLogUtil.v(LOG_TAG,"易推广广告请求成功");
                    }else{
                        NNFLogUtil.v(LOG_TAG,"易推广广告请求成功，但广告数量为0");
                    }
                    break;
                }
            }
        }catch(Exception e){
            NNFLogUtil.e(LOG_TAG,"Api类广告请求失败");
        }
        return adsList;
    }

    /**
     * Uses the cell's medium and placement ids. Results and errors reach the caller only through
     * listener, not a return value.
     */
    public static void loadGdtAd(NNFAdCell adCell,int count, com.qq.e.ads.nativ.a.b listener){
        String appId = adCell.mediumId;
        String slotId = adCell.adPlacementId;
        Context context = NNFCore.getInstance().getContext();
        // On Android 6.0 and above, a denied permission is reported to the listener with code
        // 2000, and no load starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0权限检查
            boolean permissionGranted = NNFPermissionUtil.checkAndRequestPermission(context);
            if(!permissionGranted){
                listener.onADError(null,new com.qq.e.comm.e.a(2000,"权限不足"));
                return;
            }
        }
        // The loader is built with the listener, and the no-confirm download policy is set before
        // the call that receives count.
        com.qq.e.ads.nativ.a ads = new com.qq.e.ads.nativ.a(NNFCore.getInstance().getContext(), appId, slotId, listener);
        ads.a(DownAPPConfirmPolicy.NOConfirm);
        ads.a(count);
    }

    /**
     * 根据广告类型创建对应的加载任务
     */
    public static Runnable createAdTask(NNFAdCell adCell, int count, AdLoadListener listener){
        // Only gdt gets the SDK task. Any other producer falls to the API task, including null,
        // which PRODUCER_GDT.equals tolerates.
        String producer = adCell.producer;
        if(PRODUCER_GDT.equals(producer)){
            return new GdtAdLoadTask(adCell,count,listener);
        }else{
            return new ApiAdLoadTask(adCell,count,listener);
        }
    }

}
