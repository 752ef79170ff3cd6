/*
 * Implements IThreadExecutor as a process-wide singleton that forwards every call to one
 * ExecutorService from ExecutorUtil.newCachedThreadPool. The pool is created the first time getIns
 * runs, through the holder class, whose initialization the JVM performs once even under concurrent
 * calls. All callers share this pool, so shutdown or shutdownNow from any of them stops it for
 * everyone, and nothing here creates a new one.
 */
package com.garbebex.sharkey.utils.executor;

import com.garbebex.sharkey.utils.ExecutorUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 封装管理线程池的使用
 */
public class JobExecutor  implements IThreadExecutor {

    private ExecutorService tpExecutor;

    private JobExecutor() {
        tpExecutor = ExecutorUtil.newCachedThreadPool();
    }

    private static class LazyHolder {
        private static final IThreadExecutor INSTANCE = new JobExecutor();
    }

    public static IThreadExecutor getIns() {
        return LazyHolder.INSTANCE;
    }


    public Future<?> submitExec(Runnable r) {
       // Same as submit(Runnable) on the pool; the returned Future gives null from get once the
       // task finishes.
       return tpExecutor.submit(r);
    }

    @Override
    public void execute(Runnable command) {
        tpExecutor.execute(command);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
       return tpExecutor.submit(task);

    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return tpExecutor.submit(task, result);
    }

    @Override
    public void shutdown() {
        // Tasks already queued still run, but later execute or submit calls are rejected per the
        // ExecutorService contract.
        tpExecutor.shutdown();
    }

    @Override
    public boolean isTerminated() {
        return tpExecutor.isTerminated();
    }

    @Override
    public boolean isShutdown() {
        return tpExecutor.isShutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return tpExecutor.shutdownNow();
    }
}
