package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, read from the location providers.
 */
public class LocationUtils {
    /**
     * One instance per process. getLocation answers null until init has run.
     */
    private static LocationUtils instance;
    private Context context;

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, because this singleton outlives any activity that is
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * The newest last known fix of the enabled providers, or null when there is none or the
     * location permission is missing.
     */
    public Location getLocation() {
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are read. The fix with the latest time wins, whatever its
            // accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
