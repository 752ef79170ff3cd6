/*
 * Holds the mutable log-tag prefix that the other helper classes extend with their own suffix.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

public final class AppConfig {

    /**
     * 日志标签前缀
     */
    public static String appName = "sharkeyApp-CAP";
}
