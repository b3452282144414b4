/*
 * Sets up app-wide services once at process start: the location helper, the image loader with its
 * downloader, and a start record in the log collector. The static flags are global switches read
 * elsewhere.
 */
package com.drabetro.cloud.base;

import android.app.Application;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.drabetro.cloud.upload.LogCollector;
import com.drabetro.cloud.utils.WifiImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CmsCloudApplication extends Application {
    /**
     * LogUtils writes only while this is true.
     */
    public static boolean DEBUG_LOG = false;
    /**
     * When true, WifiImageDownloader loads no image unless the device is on Wi-Fi.
     */
    public static boolean isOnlyWifiLoadImage = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any getLocation call, which returns null until init has set the context.
        LocationUtils.getInstance().init(this);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new WifiImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(configuration);
        LogCollector.getInstance().addStartRecord(this);
    }
}
