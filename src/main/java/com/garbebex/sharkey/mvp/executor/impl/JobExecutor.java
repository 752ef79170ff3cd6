/*
 * Process-wide executor singleton that forwards every submit and shutdown call to one thread pool
 * created with the instance.
 */
package com.garbebex.sharkey.mvp.executor.impl;

import com.garbebex.sharkey.mvp.executor.IThreadExecutor;
import com.garbebex.sharkey.utils.ExecutorUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JobExecutor implements IThreadExecutor {

    private ExecutorService tpExecutor ;

    private static IThreadExecutor threadExecutor;

    private static Lock writeLock = new ReentrantLock();

    private JobExecutor() {
        this.tpExecutor = ExecutorUtil.newCachedThreadPool();
    }

    /**
     * Returns the stored instance without locking once it is set. Otherwise it checks again under
     * writeLock, so concurrent first callers create only one JobExecutor.
     */
    public static IThreadExecutor getIns() {
        if (threadExecutor != null) {
            return threadExecutor;
        }
        writeLock.lock();
        try {
            if(threadExecutor == null){
                threadExecutor = new JobExecutor();
            }
            return threadExecutor;
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public Future<?> submitExec(Runnable runnable) {
        return tpExecutor.submit(runnable);
    }

    @Override
    public <T> Future<T> submit(Callable<T> runnable){
        return tpExecutor.submit(runnable);
    }

    @Override
    public <T> Future<T> submit(Runnable runnable,T t){
        return tpExecutor.submit(runnable,t);
    }

    /**
     * Shutting down affects every caller of getIns, because nothing replaces the pool afterwards.
     */
    @Override
    public void shutdown(){
        tpExecutor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow(){
        return tpExecutor.shutdownNow();
    }
}
