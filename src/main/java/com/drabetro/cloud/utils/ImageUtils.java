/*
 * Static wrappers that ask Universal Image Loader's shared ImageLoader to load a url into an
 * ImageView with the given DisplayImageOptions. The loader must be initialized with a
 * configuration before either overload runs, or displayImage throws.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtils {
    public static void displayImage(Context context, String url,
                                    ImageView imageView, int loadingDrawableId,
                                    DisplayImageOptions option) {
        ImageLoader.getInstance().displayImage(url, imageView, option);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions option) {
        ImageLoader.getInstance().displayImage(url, imageView, option);
    }

}
