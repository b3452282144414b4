/*
 * Tests for AdLoader and AdHelper. They cover converting each producer's ad model into NNFAdInfo,
 * fetching API-producer ads over HTTP, and choosing a load task by producer. They also cover
 * copying ad data into news items and dropping ads with nothing loaded. setUp initializes NNFCore
 * with the app id "app1" and points the static URLs of InMobiAdRequest and YtgAdRequest at a new
 * MockWebServer. Every request in these tests therefore reaches that server, which tearDown shuts
 * down. Ad models are parsed from the JSON constants with NNFJsonUtils.
 */
package com.netease.youliao.newsfeeds.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.netease.youliao.newsfeeds.ads.listener.AdLoadListener;
import com.netease.youliao.newsfeeds.ads.task.ApiAdLoadTask;
import com.netease.youliao.newsfeeds.ads.task.GdtAdLoadTask;
import com.netease.youliao.newsfeeds.api.InMobiAdRequest;
import com.netease.youliao.newsfeeds.api.YtgAdRequest;
import com.netease.youliao.newsfeeds.core.NNFCore;
import com.netease.youliao.newsfeeds.model.NNFAdCell;
import com.netease.youliao.newsfeeds.model.NNFAdInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.model.NNFThumbnailInfo;
import com.netease.youliao.newsfeeds.model.inmobi.Ad;
import com.netease.youliao.newsfeeds.model.ytg.YtgAd;
import com.netease.youliao.newsfeeds.remote.reflect.NNFJsonUtils;
import com.qq.e.ads.nativ.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Deliberately left without its closing brace, so a caller can append more fields
     * (eventTracking in loadsApiAds) and then close it with "}".
     */
    private static final String INMOBI_AD = "{\"pubContent\":{\"title\":\"t\",\"description\":\"d\",\"icon\":{\"url\":\"i\"},"
            + "\"screenshots\":{\"url\":\"s\",\"width\":300,\"height\":200},\"landingURL\":\"l\"},\"isApp\":true";
    /**
     * monitorList and resUrlDetail are JSON arrays stored as strings inside the JSON, hence the
     * double escaping. The ad has three monitors, two of them "ytg.inter", three images and an
     * empty mainTitle.
     */
    private static final String YTG_AD = "{\"mainTitle\":\"\",\"content\":\"c\",\"adType\":2,\"targetUrl\":\"u\","
            + "\"monitorList\":\"[{\\\"monitor\\\":\\\"x\\\"},{\\\"monitor\\\":\\\"ytg.inter\\\"},{\\\"monitor\\\":\\\"ytg.inter\\\"}]\","
            + "\"resUrlDetail\":\"[{\\\"img\\\":\\\"1\\\"},{\\\"img\\\":\\\"2\\\"},{\\\"img\\\":\\\"3\\\"}]\"}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        NNFCore.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
        server = new MockWebServer();
        InMobiAdRequest.url = server.url("/inmobi").toString();
        YtgAdRequest.url = server.url("/ytg").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The medium id "m1" and placement id "p1" set here are what the request paths and bodies in
     * loadsApiAds are checked against.
     */
    private static NNFAdCell cell(String producer) {
        NNFAdCell cell = new NNFAdCell();
        cell.mediumId = "m1";
        cell.adPlacementId = "p1";
        cell.ip = "10.0.0.2";
        cell.producer = producer;
        return cell;
    }

    @Test
    public void convertsEachProducersAd() {
        // fromGdtAd copies title, description and download count and sets the producer to
        // PRODUCER_GDT. It also stores the source object in nativeAdCache under the hash code of
        // the returned info, so the object can be found again from the info.
        b gdt = new b("title", "desc", "icon", "img", true, 1, 50, 9000L, 4, 1.5);
        NNFAdInfo info = AdLoader.fromGdtAd(gdt);
        assertEquals("title", info.title);
        assertEquals("desc", info.desc);
        assertEquals(9000L, info.downloadCount);
        assertEquals(AdLoader.PRODUCER_GDT, info.producer);
        // An ad with an image may get type 1 or 2; the call with a null image on the next lines
        // gets type 0.
        assertTrue(info.imageType == 1 || info.imageType == 2);
        assertEquals("img", info.thumbnailInfos[0].url);
        assertSame(gdt, AdLoader.nativeAdCache.get(info.hashCode()));
        assertEquals(0, AdLoader.fromGdtAd(new b("t", "d", "i", null, false, 0, 0, 0, 0, 0)).imageType);

        // The appended "}" closes the INMOBI_AD constant.
        NNFAdInfo inMobi = AdLoader.fromInMobiAd(NNFJsonUtils.fromJson(INMOBI_AD + "}", Ad.class));
        assertEquals("d", inMobi.desc);
        assertEquals("i", inMobi.iconUrl);
        assertEquals("l", inMobi.landingURL);
        assertTrue(inMobi.isApp);
        assertEquals(300, inMobi.thumbnailInfos[0].width);
        // A pubContent holding only a title gives image type 0. With no pubContent at all,
        // fromInMobiAd returns null.
        assertEquals(0, AdLoader.fromInMobiAd(NNFJsonUtils.fromJson("{\"pubContent\":{\"title\":\"t\"}}", Ad.class)).imageType);
        assertNull(AdLoader.fromInMobiAd(NNFJsonUtils.fromJson("{}", Ad.class)));

        // Because mainTitle is empty, the title comes from content. adType 2 becomes the string
        // "2". Of the three monitors only one "ytg.inter" remains. Three images give image type 3,
        // and the first image is also used as the icon.
        NNFAdInfo ytg = AdLoader.fromYtgAd(NNFJsonUtils.fromJson(YTG_AD, YtgAd.class));
        assertEquals("c", ytg.title);
        assertEquals("2", ytg.type);
        assertEquals(1, ytg.ytgMonitors.length);
        assertEquals("ytg.inter", ytg.ytgMonitors[0].getMonitor());
        assertEquals(3, ytg.imageType);
        assertEquals("1", ytg.iconUrl);
        assertEquals("3", ytg.thumbnailInfos[2].url);
    }

    @Test
    public void loadsApiAdsFromTheirServers() throws Exception {
        // The response holds two ads, and only the first carries eventTracking. The result is one
        // ad whose trackingMap has key "1" with urls [t].
        server.enqueue(new MockResponse().setBody("{\"ads\":[" + INMOBI_AD + ",\"eventTracking\":\"{\\\"1\\\":{\\\"urls\\\":[\\\"t\\\"]}}\"},"
                + INMOBI_AD + "}]}"));
        List<NNFAdInfo> inMobi = AdLoader.loadApiAds(cell(AdLoader.PRODUCER_INMOBI), 2);
        assertEquals(1, inMobi.size());
        assertEquals("[t]", inMobi.get(0).trackingMap.get("1").urls.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("/inmobi", request.getPath());
        String body = request.getBody().readUtf8();
        // The POST body is JSON holding the requested count as "ads", the placement id, and the
        // app id given to NNFCore in setUp.
        assertTrue(body, body.contains("\"ads\":2") && body.contains("\"placementId\":\"p1\"") && body.contains("\"id\":\"app1\""));

        server.enqueue(new MockResponse().setBody("{\"data\":[" + YTG_AD + "]}"));
        server.enqueue(new MockResponse().setBody("{\"data\":[" + YTG_AD + "," + YTG_AD + "]}"));
        // A count of 1 goes to /ytg/get and a count of 3 to /ytg/batch with a count parameter. The
        // batch response holds two ads, so the result size follows the response, not the count
        // asked for.
        assertEquals(1, AdLoader.loadApiAds(cell(AdLoader.PRODUCER_YTG), 1).size());
        assertEquals(2, AdLoader.loadApiAds(cell(AdLoader.PRODUCER_YTG), 3).size());
        assertEquals("/ytg/get?app_id=m1&slot_id=p1", server.takeRequest().getPath());
        assertEquals("/ytg/batch?app_id=m1&slot_id=p1&count=3", server.takeRequest().getPath());

        // A 500 response yields an empty list, not an exception.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(AdLoader.loadApiAds(cell(AdLoader.PRODUCER_YTG), 1).isEmpty());
    }

    @Test
    public void createAdTaskPicksTheTaskOfTheProducer() throws Exception {
        final List<String> events = new ArrayList<>();
        // Each callback is recorded as a string, so the order and codes of several runs can be
        // compared as one list.
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onAdLoaded(List<NNFAdInfo> ads) {
                events.add("loaded " + ads.size());
            }

            @Override
            public void onAdFailed(int code, String message) {
                events.add("failed " + code);
            }
        };
        Runnable gdt = AdLoader.createAdTask(cell(AdLoader.PRODUCER_GDT), 2, listener);
        assertTrue(gdt instanceof GdtAdLoadTask);
        // Before permissions are granted, both runs fail with 2000 even though one entry was added
        // to a.stock. After granting, the first run reports one ad and the second fails with 5004.
        com.qq.e.ads.nativ.a.stock.add(new b("t", "d", "i", "img", false, 0, 0, 0, 0, 0));
        gdt.run();
        gdt.run();
        // the missing permissions are reported (2000) and nothing is loaded
        assertEquals("[failed 2000, failed 2000]", events.toString());
        // once what the manifest declares is granted, the load is no longer refused
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the package requests in its manifest, read through
        // GET_PERMISSIONS.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        events.clear();
        gdt.run();
        gdt.run();
        assertEquals("[loaded 1, failed 5004]", events.toString());

        events.clear();
        server.enqueue(new MockResponse().setBody("{\"data\":[" + YTG_AD + "]}"));
        // A PRODUCER_YTG cell and a cell with a null producer both get an ApiAdLoadTask. Running
        // it fetches the response queued above and reports one ad.
        Runnable api = AdLoader.createAdTask(cell(AdLoader.PRODUCER_YTG), 1, listener);
        assertTrue(api instanceof ApiAdLoadTask);
        assertTrue(AdLoader.createAdTask(cell(null), 1, listener) instanceof ApiAdLoadTask);
        api.run();
        assertEquals("[loaded 1]", events.toString());
    }

    private static NNFNewsInfo news(String type, NNFAdCell ad) {
        NNFNewsInfo info = new NNFNewsInfo();
        info.infoType = type;
        info.ad = ad;
        return info;
    }

    @Test
    public void applyAdInfoAndRemoveInvalidAds() {
        // The news item's imgType is matched against the ad. Ad type 2 with one thumbnail turns
        // the item's 3 into 2. An item type of 1 writes 1 back into adInfo.imageType. Three
        // thumbnails keep 3, and null thumbnails give 0.
        NNFAdInfo adInfo = new NNFAdInfo();
        adInfo.title = "ad";
        adInfo.imageType = 2;
        adInfo.thumbnailInfos = new NNFThumbnailInfo[]{new NNFThumbnailInfo()};
        NNFNewsInfo info = news("ad", new NNFAdCell());
        info.imgType = 3;
        AdHelper.applyAdInfo(info, adInfo);
        assertEquals(2, info.imgType);
        assertEquals("ad", info.title);
        assertSame(adInfo, info.ad.adInfo);
        info.imgType = 1;
        AdHelper.applyAdInfo(info, adInfo);
        assertEquals(1, adInfo.imageType);
        adInfo.thumbnailInfos = new NNFThumbnailInfo[3];
        info.imgType = 3;
        AdHelper.applyAdInfo(info, adInfo);
        assertEquals(3, info.imgType);
        adInfo.thumbnailInfos = null;
        AdHelper.applyAdInfo(info, adInfo);
        assertEquals(0, info.imgType);

        NNFAdCell loaded = new NNFAdCell();
        loaded.adInfo = adInfo;
        NNFNews news = new NNFNews();
        news.tops = new NNFNewsInfo[0];
        NNFNewsInfo plain = news("news", null);
        NNFNewsInfo valid = news("ad", loaded);
        // removeInvalidAds keeps non-ad items and ad items whose cell has adInfo. It drops an ad
        // whose cell is empty and an ad with no cell at all.
        news.infos = new NNFNewsInfo[]{plain, news("ad", new NNFAdCell()), valid, news("ad", null)};
        NNFNews cleaned = AdHelper.removeInvalidAds(news);
        assertArrayEquals(new NNFNewsInfo[]{plain, valid}, cleaned.infos);
        // A null banners array comes back as an empty array, tops keeps the same array instance,
        // and a null news object returns null.
        assertEquals(0, cleaned.banners.length);
        assertSame(news.tops, cleaned.tops);
        assertNull(AdHelper.removeInvalidAds(null));
    }
}
