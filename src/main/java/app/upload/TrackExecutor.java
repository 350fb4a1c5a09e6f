/*
 * One shared thread runs the tasks one at a time in the order they were submitted. The thread is
 * never shut down, and a task that blocks delays every later one.
 */
package app.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tracking work in order on one background thread.
 */
public final class TrackExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
