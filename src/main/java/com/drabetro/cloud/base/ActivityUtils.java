/*
 * Reads the current theme's primary color by resolving its attribute into a TypedValue.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.util.TypedValue;

import ynurl.yslh.com.R;

public class ActivityUtils {

    /**
     * The theme's colorPrimary.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so data holds the final color.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
