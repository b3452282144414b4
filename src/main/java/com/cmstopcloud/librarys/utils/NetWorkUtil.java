/*
 * Describes the current connection. getIPAddress prefers the address reported by the Wi-Fi service
 * and falls back to AppUtil's interface scan. getCurrentNetworkType reduces the active network to
 * a short label from its type and mobile subtype.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

    /**
     * On Wi-Fi the address the access point gave, otherwise the device's first IPv4 address.
     */
    public static String getIPAddress(Context context) {
        if (AppUtil.isWifi(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            // An address of 0 is treated as no address and falls back to the interface scan.
            if (ip != 0) {
                // The int holds the first octet in its lowest byte; for example 0x0101A8C0 gives
                // 192.168.1.1. The 0xff masks also drop the sign bits that >> copies in.
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        }
        return AppUtil.getLocalIP();
    }

    /**
     * "none", "wifi", "2g", "3g", "4g" or "5g".
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Any mobile subtype not listed above, including unknown ones, is reported as 3g.
            default:
                return "3g";
        }
    }
}
