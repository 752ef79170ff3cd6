/*
 * String setting under the key last_mobile_os_version, with the empty string as its default.
 */
package com.garbebex.sharkey.confmanager.bean;

public class LastMobileOsVersionConf extends BaseKvConf<String> {
    public LastMobileOsVersionConf() {
        keyForConf = "last_mobile_os_version";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
