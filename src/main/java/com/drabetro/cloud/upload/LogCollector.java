/*
 * Collects user-behaviour log records in memory and posts them in batches to a log endpoint. Each
 * add method builds a map of shared device, network, location and app fields with
 * buildCommonParams and puts its action-specific keys on top. It then serialises the map to a JSON
 * line with mapToJson, appends it to pendingRecords and calls sendData without forcing. sendData
 * posts once ten or more records are queued, or at any size when forced, joining them into one
 * content parameter and clearing the queue.
 */
package com.drabetro.cloud.upload;

import android.content.Context;
import android.os.Build;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.network.RequestClient;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zt.player.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @describe 日志统计
 */
public class LogCollector {
    /**
     * Lazily created shared instance; getInstance takes the lock only while it is still null and
     * checks again inside the lock before building it.
     */
    private static LogCollector instance;
    /**
     * Log endpoint, derived from the API base address by string replacement of its host prefix and
     * its version path segment.
     */
    private String logUrl = "http://m-api.news-site.example/v2/".replace("m.api", "logs").replace("m-api", "logs").replace("v2/", "log");
    /**
     * Queue of serialised records waiting for the next batch; sendData empties it before posting.
     */
    public List<String> pendingRecords = new ArrayList<>();
    /**
     * Batch threshold: an unforced sendData posts only when at least this many records are queued.
     */
    private final int batchSize = 10;

    public static LogCollector getInstance() {
        if (instance == null) {
            synchronized (LogCollector.class) {
                if (instance == null) {
                    instance = new LogCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the given map, or a new one when null, with fields every record shares; keys the
     * caller puts afterwards replace any shared key of the same name. time is the clock when the
     * record is built, not when it is sent.
     */
    private Map<String, String> buildCommonParams(Map<String, String> params, Context context) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("time", "" + System.currentTimeMillis());
        params.put("from", "android");
        params.put("ip_address", NetWorkUtil.getIPAddress(context));
        // With no known location both longitude and latitude are the text -1; otherwise each is
        // the decimal text of the coordinate.
        params.put("longitude", LocationUtils.getInstance().getLocation() == null ? "-1" : ("" + LocationUtils.getInstance().getLocation().getLongitude()));
        params.put("latitude", LocationUtils.getInstance().getLocation() == null ? "-1" : ("" + LocationUtils.getInstance().getLocation().getLatitude()));
        params.put("network_type", NetWorkUtil.getCurrentNetworkType(context));
        params.put("os_type", "android");
        params.put("os_build", "android" + " " + Build.VERSION.RELEASE + " (" + Build.ID + ")");

        params.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("device_id", DeviceUtils.getDeviceId(context));
        params.put("site_id", "10032");
        params.put("app_name", context.getResources().getString(R.string.app_name));
        params.put("version_name", "1.0.0");
        params.put("base_url", "http://m-api.news-site.example/v2/");
        // member_id is added only when the account has a non-empty member id, so records without
        // one lack the key.
        if (!StringUtils.isEmpty(AccountUtils.getMemberId(context))) {
            params.put("member_id", AccountUtils.getMemberId(context));
        }
        return params;
    }


    // 将map转换为json 字符串
    private String mapToJson(Map<String, String> map) {

        // Each key and value is escaped and quoted by JSONObject.quote; a null value is first
        // turned into the text null, so it appears as a quoted string. Pair order follows the
        // map's iteration order. Example: a map holding only action=start gives {"action":"start"}
        // followed by a newline.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("{");
        Iterator<String> i = map.keySet().iterator();
        String key, value;
        while (i.hasNext()) {
            key = i.next();

            value = map.get(key);
            strBuffer.append(JSONObject.quote(key) + ":" + JSONObject.quote(String.valueOf(value)) + ",");
        }
        // Drops the comma left after the last pair before closing the object.
        strBuffer.deleteCharAt(strBuffer.length() - 1);
        strBuffer.append("}\n");
        return strBuffer.toString();
    }

    public void sendData(final Context context, boolean force) {

        if (pendingRecords == null || (pendingRecords.size() == 0)) {
            return;
        }
        // Example: with force false, nine queued records wait and the tenth add triggers a post of
        // all ten; with force true even a single record is posted.
        if (force || (pendingRecords.size() >= batchSize)) {
            Params params = new Params();

            String content = "";
            // Joins records with "$drabetro$" between them, none after the last. Example: records A,
            // B, C give "A$drabetro$B$drabetro$C".
            for (int i = 0; i < pendingRecords.size(); i++) {
                if (i != pendingRecords.size() - 1) {
                    content = content + pendingRecords.get(i) + "$drabetro$";

                } else {
                    content = content + pendingRecords.get(i);
                    break;
                }
            }
            LogUtils.info("requestSendDataCollect", "行为 : content = " + content);
            // The queue is cleared before the request is made, so these records are not sent
            // again, and a failed post only logs its error.
            pendingRecords.clear();
            params.put("content", content);
            // The reply string is only logged; nothing in it changes the queue.
            RequestClient.getInstance().request(logUrl, params, String.class, new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.info("requestSendDataCollect", "onFailure error=" + e.getMessage());
                }

                @Override
                public void onNext(String result) {
                    handleResult(result);
                }

                public void handleResult(String result) {
                    LogUtils.info("requestSendDataCollect", "onSuccess result=" + result);
                }
            });
        }
    }

    /**
     * Stores appid and viewtime as decimal text; unlike addRecord, no module name is derived from
     * the appid.
     */
    public void addViewRecord(Context context, int appid, String id, String title, long time, String share_site_id, String page_source, String url, String is_from_like) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "view");
        param.put("content_id", id);
        param.put("viewtime", "" + time);
        param.put("share_site_id", share_site_id);
        param.put("page_source", page_source);
        param.put("webbrowser", "webview");
        param.put("url", url);
        param.put("is_from_like", is_from_like);
        param.put("appid", "" + appid);
        param.put("title", title);
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    public void addStartRecord(Context context) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "start");
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    public void addVideoRecord(Context context, String id, String title, String share_site_id, String module, String url, String video_type, String video_watch_time, String video_play_rate, String video_buffer_count) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "video");
        param.put("content_id", id);
        param.put("title", title);
        param.put("share_site_id", share_site_id);
        param.put("module", module);
        param.put("url", url);
        param.put("video_type", video_type);
        param.put("video_watch_time", video_watch_time);
        param.put("video_play_rate", video_play_rate);
        param.put("video_buffer_count", video_buffer_count);
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    public void addAudioRecord(Context context, String id, String title, String share_site_id, String module, String url, String audio_play_time, String audio_play_rate) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "audio");
        param.put("content_id", id);
        param.put("title", title);
        param.put("share_site_id", share_site_id);
        param.put("module", module);
        param.put("url", url);
        param.put("audio_play_time", audio_play_time);
        param.put("audio_play_rate", audio_play_rate);
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    public void addListRecord(Context context, String page_source, String title) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "list");
        param.put("page_source", page_source);
        param.put("title", title);
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    /**
     * @param action 行为类型；为 search 时 id 作为搜索词
     */
    public void addRecord(Context context, String action, String id, String share_site_id, String url, String topic_id, int appid, Boolean isCollected) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", action);
        // For search the id argument is the search term and goes under key_word instead of
        // content_id.
        if ("search".equals(action)) {
            param.put("key_word", id);
        } else {
            param.put("content_id", id);
        }

        param.put("share_site_id", share_site_id);
        // String concatenation turns a null Boolean into the text null rather than throwing.
        param.put("isCollected", "" + isCollected);
        param.put("url", url);
        param.put("topic_id", topic_id);
        param.put("appid", "" + appid);
        param.put("module", getModuleName(appid));
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    public void addDownloadRecord(Context context, String id, String file_id, String module, String title) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "download");
        param.put("content_id", id);
        param.put("file_id", file_id);
        param.put("module", module);
        param.put("title", title);
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    public void addPictureScaleRecord(Context context, String id, String title, int appid, String url) {

        Map<String, String> param = buildCommonParams(null, context);
        param.put("action", "picture_scale");
        param.put("content_id", id);
        param.put("title", title);
        param.put("module", getModuleName(appid));
        param.put("appid", "" + appid);
        param.put("url", url);
        pendingRecords.add(mapToJson(param));
        sendData(context, false);

    }

    /**
     * Maps an app id to the module label used in records. Any id not listed, e.g. 5, gives news,
     * while 700 gives poa.
     */
    public String getModuleName(int appId) {
        String module = "";
        switch (appId) {
            case -6:
                //电视广播
                module = "tv_broadcast";
                break;
            case -4:
                //问政
                module = "consult";
                break;
            case 700:
                module = "poa";
                break;
            // The position of default among the cases doesn't matter: Java checks every case label
            // first, so -13, 210 and 308 still match their own labels.
            default:
                module = "news";
                break;
            case -13:
                module = "scan";
                break;
            case 210:
                module = "broke";
                break;
            case 308:
                module = "platform";
                break;
        }
        return module;
    }
}
