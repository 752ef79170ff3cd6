package com.garbebex.sharkey.library.interf;

import android.app.Activity;

/** A partner top-up library bundled with the app: its version and its top-up screen. */
public interface ILibraryProvider {
    String currLibVer();

    Class<? extends Activity> activityTopup();
}
