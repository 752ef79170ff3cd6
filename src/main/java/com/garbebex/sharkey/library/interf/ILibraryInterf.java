package com.garbebex.sharkey.library.interf;

import android.app.Activity;

/** What the app hands a top-up library: a way to open its screen for a result. */
public interface ILibraryInterf {
    void startTopUpForRes(Class<? extends Activity> activityCls);
}
