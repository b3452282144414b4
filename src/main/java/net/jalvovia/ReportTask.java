package net.jalvovia;

import android.util.Log;

/**
 * Hands one request report on to the log of reports.
 */
public class ReportTask implements Runnable {
    private final RequestReport report;

    public ReportTask(RequestReport report) {
        this.report = report;
    }

    @Override
    public void run() {
        // The app id is read when the task runs, not when it was created.
        Log.i(Logger.TAG, "report " + SdkInfo.getAppId() + " " + report);
    }
}
