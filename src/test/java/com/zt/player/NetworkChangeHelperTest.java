/*
 * Checks that NetworkChangeHelper passes the connection type to its callback each time a
 * connectivity-change broadcast arrives, and that it stops once destroyed. Before each broadcast
 * the test replaces the active network on the shadowed ConnectivityManager, so the callback has to
 * read the state at delivery time.
 */
package com.zt.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeHelperTest {

    @Test
    public void reportsWifiMobileAndNone() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<Integer> states = new ArrayList<>();
        NetworkChangeHelper helper = new NetworkChangeHelper(context, new NetworkChangeHelper.Callback() {
            @Override
            public void onNetworkChange(int state) {
                states.add(state);
            }
        });

        // Only the network type differs between this network and the next, so the two callback
        // values tell wifi and mobile apart.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(context);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(context);
        // Having no active network at all should map to STATE_NETWORK_NONE, the third expected
        // entry.
        shadowOf(manager).setActiveNetworkInfo(null);
        broadcast(context);
        // The broadcast after onDestroy adds nothing, since four broadcasts expect only three
        // states.
        helper.onDestroy();
        broadcast(context);

        List<Integer> expected = new ArrayList<>();
        expected.add(NetworkChangeHelper.STATE_NETWORK_WIFI);
        expected.add(NetworkChangeHelper.STATE_NETWORK_MOBILE);
        expected.add(NetworkChangeHelper.STATE_NETWORK_NONE);
        assertEquals(expected, states);
    }

    private static void broadcast(Context context) {
        context.sendBroadcast(new Intent(NetworkChangeHelper.ACTION_CONNECTIVITY_CHANGE));
        // Robolectric delivers the broadcast through the main looper, so idling it runs the
        // receiver before the next network is set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
