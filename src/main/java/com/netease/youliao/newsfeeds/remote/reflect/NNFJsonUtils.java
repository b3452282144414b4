package com.netease.youliao.newsfeeds.remote.reflect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class NNFJsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * A JSON object as a map from its names to values of cls.
     */
    public static <V> Map<String, V> fromJsonMap(String json, Class<V> cls) {
        // The map type is built at run time so that values come out as cls. A plain Map type would
        // give Gson's own maps instead.
        return GSON.fromJson(json, TypeToken.getParameterized(Map.class, String.class, cls).getType());
    }
}
