package com.garbebex.sharkey.utils;

import java.util.concurrent.atomic.AtomicBoolean;

/** A running flag that lets only one caller at a time into a job. */
public class RunUtil {
    private final AtomicBoolean running = new AtomicBoolean(false);

    /** True when the job is already running; otherwise marks it running and returns false. */
    public boolean isRunningAndRun() {
        return !running.compareAndSet(false, true);
    }

    public void setStopRunning() {
        running.set(false);
    }
}
