/*
 * All pools share one thread factory, so every thread gets the same naming and daemon setting.
 * Each method returns a new, independent pool that the caller owns and must shut down.
 */
package com.garbebex.sharkey.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's thread pools, with daemon threads so a pool never keeps the process alive. */
public class ExecutorUtil {
    /**
     * There is one counter for every pool, so thread names stay unique across pools rather than
     * per pool.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ThreadFactory FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sharkey-pool-" + COUNT.incrementAndGet());
            // Daemon threads do not block JVM exit. Tasks still running when the process ends are
            // cut off without finishing.
            t.setDaemon(true);
            return t;
        }
    };

    private ExecutorUtil() {
    }

    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor(FACTORY);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor(FACTORY);
    }

    public static ExecutorService newCachedThreadPool() {
        // This pool starts a new thread whenever no idle one is free, with no upper limit.
        return Executors.newCachedThreadPool(FACTORY);
    }

    public static ExecutorService newFixedThreadPool(int nThreads) {
        // A non-positive nThreads makes Executors throw IllegalArgumentException.
        return Executors.newFixedThreadPool(nThreads, FACTORY);
    }
}
