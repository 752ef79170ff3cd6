/*
 * Base presenter that lazily fills static fields with one UI-thread poster and one background
 * executor, shared by every subclass, and offers empty lifecycle hooks to override.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.executor.IPostExeMainThread;
import com.garbebex.sharkey.mvp.executor.impl.UiThreadExeImpl;
import com.garbebex.sharkey.utils.executor.IThreadExecutor;
import com.garbebex.sharkey.utils.executor.JobExecutor;

public abstract class AbsPresenter {

    protected static IPostExeMainThread postExeUiThread;
    protected static IThreadExecutor threadExecutor;

    /**
     * Only the first construction fills each field; later presenters reuse them.
     */
    public AbsPresenter() {
        if(postExeUiThread == null) {
            postExeUiThread = UiThreadExeImpl.getInstance();
        }
        if(threadExecutor == null) {
            threadExecutor = JobExecutor.getIns();
        }
    }

    public IPostExeMainThread getPostExeUiThread(){
        return postExeUiThread;
    }

    public void pause() {

    }

    public void resume() {

    }

    public void onDestroy(){

    }
}
