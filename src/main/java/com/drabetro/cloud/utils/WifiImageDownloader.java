/*
 * Image downloader for Universal Image Loader that returns no stream when the device is off Wi-Fi
 * and CmsCloudApplication.isOnlyWifiLoadImage is true.
 */
package com.drabetro.cloud.utils;

import android.content.Context;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class WifiImageDownloader extends BaseImageDownloader {

    public WifiImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        // When either condition is false, the base downloader fetches the image as usual.
        if (!AppUtil.isWifi(context) && CmsCloudApplication.isOnlyWifiLoadImage) {
            return null;
        } else {
            return super.getStream(imageUri, extra);
        }
    }
}
