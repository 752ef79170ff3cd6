/*
 * Contract for a background executor: submit runnables or callables for Future results, then stop
 * it gracefully or at once.
 */
package com.garbebex.sharkey.mvp.executor;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadExecutor {

    Future<?> submitExec(Runnable runnable);

    <T> Future<T> submit(Runnable runnable, T t);

    <T> Future<T> submit(Callable<T> runnable);

    void shutdown();

    List<Runnable> shutdownNow();

}
