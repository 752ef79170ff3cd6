/*
 * String setting under the key last_app_version, kept apart from APP_VERSION; the default is
 * empty.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 上次的APP版本号
 */
public class LastAppVersionConf extends BaseKvConf<String> {
    public LastAppVersionConf() {
        keyForConf = "last_app_version";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
