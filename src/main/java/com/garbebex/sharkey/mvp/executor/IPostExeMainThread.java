/*
 * Contract for running, delaying or cancelling Runnables on the UI thread.
 */
package com.garbebex.sharkey.mvp.executor;

/**
 * ui线程执行接口
 */
public interface IPostExeMainThread {

    void post(Runnable runnable);

    void postDelayed(Runnable runnable,long delayMillis);

    void removeCallbacks(Runnable runnable);
}
