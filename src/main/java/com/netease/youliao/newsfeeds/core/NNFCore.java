/*
 * Keeps one process-wide instance holding the application context and medium app id set by init.
 * It reads location, user agent and device ids from the system for ad requests. init must run
 * before any getter that uses context, or that getter meets a null context. The location getters
 * and getUserAgent do not need it.
 */
package com.netease.youliao.newsfeeds.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cmstopcloud.librarys.utils.LocationUtils;

/**
 * The ad SDK's hold on the app: its context and medium app id, given once by init, and the device
 * facts that ad requests carry.
 */
public class NNFCore {
    private static NNFCore instance;
    private Context context;
    private String appId;

    public static synchronized NNFCore getInstance() {
        if (instance == null) {
            instance = new NNFCore();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // Keeps the application context instead of the given one, so a passed activity is not held
        // for the life of the singleton.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public double getLatitude() {
        Location location = LocationUtils.getInstance().getLocation();
        // With no known location both coordinates read 0, so requests then carry 0,0 rather than
        // nothing.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = LocationUtils.getInstance().getLocation();
        return location == null ? 0 : location.getLongitude();
    }

    public String getUserAgent() {
        // Gives "" when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "" where the phone permission is missing.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            // A null device id also becomes "", so callers never get null from this getter.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? "" : wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * 0 none or unknown, 2 Wi-Fi, 3 mobile.
     */
    public int getConnectionType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi counts as mobile, so an Ethernet connection also
        // gives 3.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
    }
}
