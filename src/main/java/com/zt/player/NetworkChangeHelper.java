/*
 * Registers a connectivity broadcast receiver when constructed. Each broadcast is mapped to one of
 * three network states passed to the callback: none, Wi-Fi, or mobile for any other available
 * network type. onDestroy unregisters the receiver, pairing with the registration in the
 * constructor.
 */
package com.zt.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeHelper {

    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * The callback receives exactly one of these three values per broadcast.
     */
    public static final int STATE_NETWORK_NONE = 0x00000001;
    public static final int STATE_NETWORK_MOBILE = 0x00000003;
    public static final int STATE_NETWORK_WIFI = 0x00000002;

    private Context context;
    private BroadcastReceiver broadcastReceiver;

    public NetworkChangeHelper(Context context, final Callback callback) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing connectivity service is reported as no network.
                if (manager == null) {
                    callback.onNetworkChange(STATE_NETWORK_NONE);
                    return;
                }
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if ((activeNetwork != null) && activeNetwork.isAvailable()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        callback.onNetworkChange(STATE_NETWORK_WIFI);
                    } else {
                        callback.onNetworkChange(STATE_NETWORK_MOBILE);
                    }
                } else {
                    callback.onNetworkChange(STATE_NETWORK_NONE);
                }
            }
        };

        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void onDestroy() {
        if (broadcastReceiver == null || context == null) {
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch makes a repeated onDestroy call harmless.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }

    }

    public interface Callback {
        /**
         * Receives one of the STATE_NETWORK_ constants; with registerReceiver used without a
         * handler, this runs on the main thread.
         */
        void onNetworkChange(int state);
    }

}
