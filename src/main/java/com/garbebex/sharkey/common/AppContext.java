package com.garbebex.sharkey.common;

import android.content.Context;

import com.garbebex.sharkey.utils.CommonUtils;

/** The application context for code that has no context of its own. */
public class AppContext {
    public static Context getContext() {
        return CommonUtils.getAppContext();
    }
}
