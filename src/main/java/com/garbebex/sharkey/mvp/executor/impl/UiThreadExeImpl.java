/*
 * Main-thread poster backed by one Handler on the main looper, handed out as a lazily created
 * singleton.
 */
package com.garbebex.sharkey.mvp.executor.impl;

import android.os.Handler;
import android.os.Looper;

import com.garbebex.sharkey.mvp.executor.IPostExeMainThread;

public class UiThreadExeImpl implements IPostExeMainThread {

    private final Handler handler;

    /**
     * The holder class is initialised on the first call, which the JVM does once and
     * thread-safely.
     */
    public static IPostExeMainThread getInstance(){
        return LazyHolder.INSTANCE;
    }

    private UiThreadExeImpl() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable){
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable,long delayMillis){
        handler.postDelayed(runnable,delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable object; ones that have already run are
     * unaffected.
     */
    public void removeCallbacks(Runnable runnable){
        handler.removeCallbacks(runnable);
    }

    private static class LazyHolder {
        private static final IPostExeMainThread INSTANCE = new UiThreadExeImpl();
    }
}
