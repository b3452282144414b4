package com.drabetro.cloud.base;

import android.content.Context;

public class TemplateManager {
    public static final String PREFERENCES = "template";
    public static final String KEY_API_VERSION = "api_version";

    /**
     * The API version the template asks for; 2 until a template stores another.
     */
    public static int getApiVersion(Context context) {
        // Read from preferences on every call and never cached here.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_API_VERSION, 2);
    }
}
