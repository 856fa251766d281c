package com.mia.whpd.activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the UI thread. Callers that touch views must post back to the main thread.
 */
public class AppOperator {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Background helpers must not keep the process alive on their own.
            Thread thread = new Thread(runnable, "AppOperator");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void runOnThread(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
