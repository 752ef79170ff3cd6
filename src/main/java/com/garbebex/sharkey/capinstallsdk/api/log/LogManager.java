/*
 * Holds the single process-wide ILogUtil used for SDK logging, which callers may swap.
 */
package com.garbebex.sharkey.capinstallsdk.api.log;

import com.garbebex.sharkey.capinstallsdk.api.log.impl.LogUtil;
import com.garbebex.sharkey.capinstallsdk.api.log.inter.ILogUtil;

public class LogManager {
    /**
     * Defaults to LogUtil until replaced.
     */
    private static ILogUtil sLogUtil = new LogUtil();

    public static ILogUtil getLogUtil() {
        return sLogUtil;
    }

    /**
     * A null argument is ignored, so the logger never becomes null.
     */
    public static void setLogUtil(ILogUtil logUtil) {
        if (logUtil != null) {
            sLogUtil = logUtil;
        }
    }

}
