/*
 * Sends debug, info and error messages to Android Log under one shared tag. Setting the public
 * static isOpen flag to false drops every message at once.
 */
package util;

import android.util.Log;

/**
 * Android Log工具类，方便调试，控制日志开关
 *
 */
public class LogUtils {
    // LogCat使用的统一的TAG
    private static final String APP_TAG = "HTBK";

    // 是否打开
    public static boolean isOpen = true;

    public static void d(String itemDesc) {
        if (isOpen) {
            Log.d(APP_TAG, itemDesc);
        }
    }

    public static void i(String itemDesc) {
        if (isOpen) {
            Log.i(APP_TAG, itemDesc);
        }
    }

    public static void e(String itemDesc) {
        if (isOpen) {
            Log.e(APP_TAG, itemDesc);
        }
    }

}
