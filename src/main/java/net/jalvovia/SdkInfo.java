package net.jalvovia;

import android.content.Context;

/**
 * The SDK's version and the app it reports for; requests are reported only once init has given
 * an app id.
 */
public class SdkInfo {
    private static Context context;
    private static String appId;

    public static void init(Context context, String appId) {
        // Keeping the application context rather than the one passed avoids holding an Activity
        // alive. A null context throws here.
        SdkInfo.context = context.getApplicationContext();
        SdkInfo.appId = appId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public static String getAppId() {
        return appId;
    }
}
