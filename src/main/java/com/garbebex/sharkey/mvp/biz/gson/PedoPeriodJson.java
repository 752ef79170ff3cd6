/*
 * Wraps one string setting under an all-capitals field name; the setter assigns it without this,
 * because the parameter name differs.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class PedoPeriodJson {
    private String APP_SYNTIME_INTERVAL;

    public String getAPP_SYNTIME_INTERVAL() {
        return APP_SYNTIME_INTERVAL;
    }

    public void setAPP_SYNTIME_INTERVAL(String aPP_SYNTIME_INTERVAL) {
        APP_SYNTIME_INTERVAL = aPP_SYNTIME_INTERVAL;
    }
    
}
