/*
 * Converts ad data from three ad sources into NNFAdInfo, choosing its image layout type, then
 * merges that info into a feed item, and strips ad entries that lack ad data from a feed. Each
 * fill method sets imageType and thumbnailInfos on an NNFAdInfo. applyAdInfo then reconciles that
 * type with the item's own imgType and writes the result back to both objects. Type 0 is set when
 * there is no image, 3 when there are exactly three, and 1 or 2 is picked at random for a single
 * image.
 */
package com.netease.youliao.newsfeeds.ads;

import com.netease.youliao.newsfeeds.model.NNFAdInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.model.NNFThumbnailInfo;
import com.netease.youliao.newsfeeds.model.inmobi.Icon;
import com.netease.youliao.newsfeeds.model.inmobi.PubContent;
import com.netease.youliao.newsfeeds.model.ytg.YtgMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告填充帮助类
 */

public class AdHelper {
    /**
     * Requires info.ad to be non-null. With no thumbnails the type becomes 0. An item laid out for
     * three images (imgType 3) takes the ad's own type unless the ad also has exactly three
     * thumbnails, and other item types are kept. Example: imgType 3, one thumbnail and
     * adInfo.imageType 2 gives 2 on both objects.
     */
    public static void applyAdInfo(NNFNewsInfo info,NNFAdInfo adInfo){
        int viewType=info.imgType;
        int size = adInfo.thumbnailInfos==null?0:adInfo.thumbnailInfos.length;
        // 三张图时保留原有样式
        if(size==0){
            viewType = 0;
        }else if(size!=3&&viewType==3){
            viewType =  adInfo.imageType;
        }
        // Writes the chosen type to both objects, so readers of either see the same value.
        info.imgType = viewType;
        adInfo.imageType = viewType;
        info.title=adInfo.title;
        info.thumbnails=adInfo.thumbnailInfos;
        info.ad.adInfo = adInfo;
    }

    /**
     * Wraps imgUrl as the single thumbnail. A null URL sets type 0 and leaves thumbnailInfos as it
     * was.
     */
    public static void fillThumbnailFromUrl(NNFAdInfo adInfo){
        String url = adInfo.imgUrl;
        if(url==null){
            adInfo.imageType = 0;
            return;
        }

        NNFThumbnailInfo thumbnailInfo = new NNFThumbnailInfo();
        thumbnailInfo.url = url;
        if(url!=null){
            // Math.random() exceeds 0.75 about one time in four, so roughly a quarter of
            // single-image ads get type 1 and the rest type 2.
            if(Math.random()>0.75){
                adInfo.imageType = 1;
            }else{
                adInfo.imageType = 2;
            }
        }
        adInfo.thumbnailInfos = new NNFThumbnailInfo[]{thumbnailInfo};

    }

    /**
     * A null content, or one without screenshots, sets type 0 and leaves thumbnailInfos unchanged.
     * The title is copied only when content is present. Otherwise the screenshot's URL and size
     * become the only thumbnail.
     */
    public static void fillFromPubContent(PubContent content,NNFAdInfo adInfo){
        NNFThumbnailInfo fatThumbnailInfo = new NNFThumbnailInfo();
        if(content==null){
            adInfo.imageType=0;
            return;
        }

        adInfo.title = content.getTitle();

        Icon screenshots = content.getScreenshots();
        if(screenshots!=null){
            copyIconToThumbnail(fatThumbnailInfo,screenshots);
            if(Math.random()>0.75){
                adInfo.imageType = 1;
            }else{
                adInfo.imageType = 2;
            }
            adInfo.thumbnailInfos = new NNFThumbnailInfo[]{fatThumbnailInfo};
        }else{
            adInfo.imageType = 0;
        }

    }

    /**
     * Copies URL, height and width. screenshots must be non-null, which the caller checks first.
     */
    private static void copyIconToThumbnail(NNFThumbnailInfo thumbnailInfo, Icon screenshots) {
        thumbnailInfo.url = screenshots.getUrl();
        thumbnailInfo.height = screenshots.getHeight();
        thumbnailInfo.width = screenshots.getWidth();
    }

    /**
     * Exactly three media give type 3 and three thumbnails. One or two media use only the first
     * image, with a random type 1 or 2. Four or more set no type here, so the imageType already on
     * the ad decides the array shape; the first thumbnail takes the first image.
     */
    public static void fillFromYtgMedias(YtgMedia[] medias,NNFAdInfo adInfo){
        NNFThumbnailInfo small1 = new NNFThumbnailInfo();
        NNFThumbnailInfo small2 = new NNFThumbnailInfo();
        NNFThumbnailInfo fat = new NNFThumbnailInfo();
        if(medias==null||medias.length==0){
            adInfo.imageType = 0;
            return;
        }else if(medias.length==3){
            small1.url =medias[0].getImg();
            small2.url = medias[1].getImg();
            fat.url = medias[2].getImg();
            adInfo.imageType = 3;
        }else if(medias.length<3){
            small1.url =medias[0].getImg();
            if(Math.random()>0.75){
                adInfo.imageType = 1;
            }else{
                adInfo.imageType = 2;
            }
        }else{
            small1.url =medias[0].getImg();
        }
        // The array shape follows the final imageType rather than the media count. Only the
        // three-media branch fills all three thumbnails.
        if(adInfo.imageType==3){
            adInfo.thumbnailInfos = new NNFThumbnailInfo[]{small1,small2,fat};
        }else{
            adInfo.thumbnailInfos = new NNFThumbnailInfo[]{small1};
        }

    }

    /**
     * Builds a new NNFNews sharing the same tops, with infos and banners filtered in their
     * original order. An entry whose infoType is "ad" stays only when ad and ad.adInfo are both
     * set. Every other entry stays, including one with a null infoType. Null arrays become empty
     * arrays, a null news is returned as is, and entries themselves must be non-null.
     */
    public static NNFNews removeInvalidAds(NNFNews news){
        if(news==null){
            return news;
        }
        NNFNews newNews = new NNFNews();
        newNews.tops = news.tops;

        List<NNFNewsInfo> infos = new ArrayList<>();
        int size = news.infos==null?0:news.infos.length;
        for(int i=0;i<size;i++){
            NNFNewsInfo info = news.infos[i];
            if("ad".equals(info.infoType)){
                if(info.ad!=null&&info.ad.adInfo!=null){
                    infos.add(info);
                }
            }else{
                infos.add(info);
            }
        }
        newNews.infos = infos.toArray(new NNFNewsInfo[infos.size()]);

        // Banners follow the same rule as infos.
        List<NNFNewsInfo> banners = new ArrayList<>();
        int bannerSize = news.banners==null?0:news.banners.length;
        for(int i=0;i<bannerSize;i++){
            NNFNewsInfo info = news.banners[i];
            if("ad".equals(info.infoType)){
                if(info.ad!=null&&info.ad.adInfo!=null){
                    banners.add(info);
                }
            }else{
                banners.add(info);
            }
        }
        newNews.banners = banners.toArray(new NNFNewsInfo[banners.size()]);
       return newNews;
    }
}
