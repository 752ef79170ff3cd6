/*
 * Logging levels that SDK code writes through, one method per level.
 */
package com.garbebex.sharkey.capinstallsdk.api.log.inter;

public interface ILogUtil {

    void w(String tag, String msg);

    void e(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);
}
