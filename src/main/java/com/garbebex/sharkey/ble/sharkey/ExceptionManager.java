package com.garbebex.sharkey.ble.sharkey;

/**
 * Counts failed writes on the link; after MAX_EXP_TIMES in a row the handler drops the link.
 */
public class ExceptionManager {
    private static final int MAX_EXP_TIMES = 3;
    private static int expTimes = 0;
    private static IExpHandle expHandle;

    public static synchronized void setExcepHandel(IExpHandle handle) {
        expHandle = handle;
    }

    public static synchronized void resetExp() {
        expTimes = 0;
    }

    public static synchronized void addExpTime() {
        expTimes++;
        if (expTimes >= MAX_EXP_TIMES) {
            expTimes = 0;
            if (expHandle != null) {
                expHandle.hanleExp();
            }
        }
    }
}
