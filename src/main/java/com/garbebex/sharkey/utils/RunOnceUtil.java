package com.garbebex.sharkey.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs its task on the calling thread unless the task is already running; a start while it runs
 * is dropped.
 */
public class RunOnceUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RunOnceUtil.class.getSimpleName());
    private final RunUtil runUtil = new RunUtil();
    private RunTask runTask;

    public interface RunTask {
        int runOneTime();

        String runTag();
    }

    public RunOnceUtil() {
    }

    public RunOnceUtil(RunTask runTask) {
        this.runTask = runTask;
    }

    public RunTask getRunTask() {
        return runTask;
    }

    public void setRunTask(RunTask runTask) {
        this.runTask = runTask;
    }

    public void startRun() {
        RunTask task = runTask;
        if (task == null || runUtil.isRunningAndRun()) {
            LOGGER.info("startRun skipped: {}", task == null ? "no task" : task.runTag() + " running");
            return;
        }
        try {
            task.runOneTime();
        } finally {
            runUtil.setStopRunning();
        }
    }
}
