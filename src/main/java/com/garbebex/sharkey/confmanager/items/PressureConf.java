package com.garbebex.sharkey.confmanager.items;

import com.garbebex.sharkey.confmanager.bean.BaseKvConf;

/**
 * 最近的大气压 (weather data the sport settings send with the user's parameters); empty until known.
 */
public class PressureConf extends BaseKvConf<String> {
    public PressureConf() {
        keyForConf = "pressure";
    }

    /** Reads the stored value, as get() does. */
    public void load() {
        get();
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
