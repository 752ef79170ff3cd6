/*
 * Wraps a thread pool behind a small contract: submitExec, execute and the two submit overloads
 * hand work over, and the other methods mirror ExecutorService shutdown and status checks.
 */
package com.garbebex.sharkey.utils.executor;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 封装管理线程池的使用
 */
public interface IThreadExecutor {

    Future<?> submitExec(Runnable r);


    void execute(Runnable command);

    <T> Future<T> submit(Callable<T> task);

    <T> Future<T> submit(Runnable task, T result);

    void shutdown();

    boolean isTerminated();

    List<Runnable> shutdownNow();

    boolean isShutdown();
}
