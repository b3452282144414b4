/*
 * Builds the InMobi native ad request. The constructor fills a map once, and build turns it into
 * JSON with Gson in a POST to the current url. A change to url therefore affects every request
 * built after it.
 */
package com.netease.youliao.newsfeeds.api;

import com.google.gson.Gson;
import com.netease.youliao.newsfeeds.model.inmobi.App;
import com.netease.youliao.newsfeeds.model.inmobi.Device;
import com.netease.youliao.newsfeeds.model.inmobi.Ext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asks InMobi for count native ads, posting app, device and ext as JSON.
 */
public class InMobiAdRequest extends BaseAdRequest {
    /**
     * The InMobi ad server; a setting.
     */
    public static String url = "https://api.w.inmobi.com/showad/v3";
    private final Map<String, Object> body = new HashMap<>();

    public InMobiAdRequest(App app, Device device, Ext ext, String userId, int count) {
        body.put("app", app);
        body.put("device", device);
        body.put("ext", ext);
        if (userId != null) {
            // The user entry is left out entirely when no user id is given.
            body.put("user", Collections.singletonMap("id", userId));
        }
        // imp holds one impression asking for count ads. For example, count 3 is written as
        // [{"ads":3}].
        body.put("imp", Collections.singletonList(Collections.singletonMap("ads", count)));
    }

    @Override
    protected Request build() {
        return new Request.Builder().url(url)
                .post(RequestBody.create(new Gson().toJson(body), MediaType.get("application/json")))
                .build();
    }
}
