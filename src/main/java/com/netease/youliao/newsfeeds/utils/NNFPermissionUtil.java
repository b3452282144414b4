package com.netease.youliao.newsfeeds.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class NNFPermissionUtil {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when the ad SDK's permissions are all granted; otherwise asks for the missing ones where
     * context is an activity, and gives false.
     */
    public static boolean checkAndRequestPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Context.checkSelfPermission exists only from API 23.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is requested when all three permissions are granted.
        if (missing.isEmpty()) {
            return true;
        }
        // A non-activity context gets no request, only false. An activity receives the answer in
        // onRequestPermissionsResult with request code 1024.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[missing.size()]), 1024);
        }
        return false;
    }
}
