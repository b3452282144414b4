/*
 * Sends a usage statistic carrying client id, uuid and platform on a new background thread for
 * each call, so the caller never waits on the network.
 */
package com.sohu.cyan.android.sdk.util;

import android.util.Log;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {
    public static void sendStat(final String clientId, final String uuid, final String platform) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Map<String, String> stattingParams = new HashMap<String, String>();
                stattingParams.put("client_id", clientId);
                stattingParams.put("uuid", uuid);
                stattingParams.put("platform", platform);
                try {
                    HttpClient.get("http://changyan.sohu.com/stat/uvstat", stattingParams);
                } catch (CyanException e) {
                    Log.d("cyan", "stat error");
                }
            }
        };
        thread.start();
    }
}
