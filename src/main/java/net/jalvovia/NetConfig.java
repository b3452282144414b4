package net.jalvovia;

import com.cmstopcloud.librarys.utils.NetWorkUtil;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The device's network, read through the context SdkInfo holds; before init the network counts as
 * available and of no known type.
 */
public class NetConfig {
    /** Whether requests go through the carrier's WAP proxy, wapProxy. */
    public static boolean useWapProxy;
    public static HttpHost wapProxy;

    /**
     * Call again after changing useWapProxy or wapProxy, because a client keeps the proxy from its
     * last configure.
     */
    public static void configureClient(DefaultHttpClient client) {
        if (useWapProxy && wapProxy != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, wapProxy);
        } else {
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    private static String type() {
        // Without a context the type is "". That matches none of the checks below, so the network
        // counts as available.
        return SdkInfo.getContext() == null ? "" : NetWorkUtil.getCurrentNetworkType(SdkInfo.getContext());
    }

    public static boolean isWifi() {
        return "wifi".equals(type());
    }

    public static boolean is2G() {
        return "2g".equals(type());
    }

    public static boolean is3G() {
        return "3g".equals(type());
    }

    public static boolean isNetworkAvailable() {
        // Any type but "none" counts as available, including "" and unknown types.
        return !"none".equals(type());
    }
}
