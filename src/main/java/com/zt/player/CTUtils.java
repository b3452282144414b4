/*
 * Static helpers: finding the activity behind a context, checking whether it is finishing, and
 * reading the status bar height and the screen width in pixels.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class CTUtils {

    /**
     * The activity behind context, or null.
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until it finds an Activity. A
        // context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True when context's activity is finishing or gone.
     */
    public static boolean isActivityFinishing(Context context) {
        Activity activity = getActivity(context);
        // A context with no activity behind it counts as finishing.
        return activity == null || activity.isFinishing();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name. An id of 0 means it was not found, which gives
        // a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        // The width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
