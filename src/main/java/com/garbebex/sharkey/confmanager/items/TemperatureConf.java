package com.garbebex.sharkey.confmanager.items;

import com.garbebex.sharkey.confmanager.bean.BaseKvConf;

/**
 * 最近的气温 (weather data the sport settings send with the user's parameters); empty until known.
 */
public class TemperatureConf extends BaseKvConf<String> {
    public TemperatureConf() {
        keyForConf = "temperature";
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
