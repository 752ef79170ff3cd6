package com.garbebex.sharkey.ble.sharkey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Delayed connection tasks of SharkeyBLEComm, run one at a time on their own thread.
 */
public class ConnTaskManager {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final List<ScheduledFuture<?>> tasks = new ArrayList<>();

    public synchronized void postDelayed(Runnable task, long delayMs) {
        clearDone();
        tasks.add(executor.schedule(task, delayMs, TimeUnit.MILLISECONDS));
    }

    /**
     * @return true while a posted task has yet to run
     */
    public synchronized boolean isSubmitTask() {
        clearDone();
        return !tasks.isEmpty();
    }

    public synchronized void removeAll() {
        for (ScheduledFuture<?> task : tasks) {
            task.cancel(false);
        }
        tasks.clear();
    }

    private void clearDone() {
        for (Iterator<ScheduledFuture<?>> it = tasks.iterator(); it.hasNext();) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
    }
}
