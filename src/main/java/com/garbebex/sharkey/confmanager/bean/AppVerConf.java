/*
 * String setting stored under the upper-case key APP_VERSION, with the empty string as its
 * default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * APP版本号
 */
public class AppVerConf extends BaseKvConf<String> {
    public AppVerConf() {
        keyForConf = "APP_VERSION";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
