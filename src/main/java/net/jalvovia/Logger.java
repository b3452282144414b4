/*
 * Writes the method name and line number of the SDK code that called debug, verbose or warn to the
 * log, at that level. It does so only while enabled is true, which starts out false.
 */
package net.jalvovia;

import android.util.Log;

/**
 * Logs where in the SDK a step was reached, while enabled.
 */
public class Logger {
    public static final String TAG = "HttpExecutor";
    public static boolean enabled = false;

    private static String caller() {
        // Index 0 is caller itself and 1 is debug, verbose or warn, so 2 is the SDK method that
        // logged.
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getMethodName() + ":" + element.getLineNumber();
    }

    public static void debug() {
        if (enabled) {
            Log.d(TAG, caller());
        }
    }

    public static void verbose() {
        if (enabled) {
            Log.v(TAG, caller());
        }
    }

    public static void warn() {
        if (enabled) {
            Log.w(TAG, caller());
        }
    }
}
