/*
 * Static logging helpers over android.util.Log that write only while CmsCloudApplication.DEBUG_LOG
 * is true, so every call is a no-op when that flag is off. The tag-and-message overloads log under
 * the shared TAG and prefix the message with the caller's tag. The throwable-only forms also log
 * under TAG. The forms taking a tag, a message and a throwable log under the caller's tag
 * directly.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

public class LogUtils {

    /**
     * One Android log tag, so the two-argument messages can be filtered in one place.
     */
    public static final String TAG = "DRABETRO";

    public static void debug(String tag, String content) {
        // For example, debug("Net", "ok") writes the message "Net:ok" under tag DRABETRO at debug
        // level.
        if (CmsCloudApplication.DEBUG_LOG)
            Log.d(TAG, tag + ":" + content);
    }

    public static void info(String tag, String content) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.i(TAG, tag + ":" + content);
    }

    public static void error(String tag, String content) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.e(TAG, tag + ":" + content);
    }

    public static void verbose(String tag, String content) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.v(TAG, tag + ":" + content);
    }

    public static void warn(String tag, String content) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.w(TAG, tag + ":" + content);
    }

    public static void wtf(String tag, String content) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.wtf(TAG, tag + ":" + content);
    }

    public static void warn(String tag, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.w(TAG, throwable);
    }

    public static void wtf(String tag, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.wtf(TAG, throwable);
    }

    /**
     * Here the caller's tag goes straight to Log, so these lines do not appear under TAG.
     */
    public static void warn(String tag, String content, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.w(tag, content, throwable);
    }

    public static void error(String tag, String content, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.e(tag, content, throwable);
    }

    public static void debug(String tag, String content, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.d(tag, content, throwable);
    }

    public static void info(String tag, String content, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.i(tag, content, throwable);
    }

    public static void verbose(String tag, String content, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.v(tag, content, throwable);
    }

    public static void wtf(String tag, String content, Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG)
            Log.wtf(tag, content, throwable);
    }
}
