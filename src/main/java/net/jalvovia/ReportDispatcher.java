package net.jalvovia;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs report tasks one after another, off the request's thread.
 */
public class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();
    /**
     * One thread keeps reports in dispatch order. It is never shut down here, so it lasts as long
     * as the process.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(ReportTask task) {
        executor.execute(task);
    }
}
