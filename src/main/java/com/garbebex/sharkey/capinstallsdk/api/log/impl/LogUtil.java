/*
 * ILogUtil whose only output is error logging through the Android log; every other level discards
 * its message.
 */
package com.garbebex.sharkey.capinstallsdk.api.log.impl;

import android.util.Log;

import com.garbebex.sharkey.capinstallsdk.api.log.inter.ILogUtil;

public class LogUtil implements ILogUtil {

    /**
     * Fixed Android tag; the caller's tag is folded into the message instead.
     */
    private final String TAG = "sharkeyApp-CAP";

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg) {
        // Writes, for example, "CardUtil-->read seid error" for tag "CardUtil" and that message.
        Log.e(TAG, tag + "-->" + msg);
    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void i(String tag, String msg) {

    }

    @Override
    public void v(String tag, String msg) {

    }

}
