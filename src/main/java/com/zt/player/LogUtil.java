/*
 * Logs every message under one shared tag, with the caller's tag put in front of the text, so all
 * output can be filtered by a single tag. Each method forwards to the matching android.util.Log
 * level.
 */
package com.zt.player;

import android.util.Log;

/**
 * Description:log
 */
public class LogUtil {

    private static final String TAG = "OpenDrabetro";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Log.w(TAG, tag + " " + msg, throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(TAG, tag + " " + msg, throwable);
    }
}
