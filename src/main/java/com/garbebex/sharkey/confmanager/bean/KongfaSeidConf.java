/*
 * String setting under the key kongfa_seid, with the empty string as its default.
 */
package com.garbebex.sharkey.confmanager.bean;

public class KongfaSeidConf extends BaseKvConf<String> {
    public KongfaSeidConf() {
        keyForConf = "kongfa_seid";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
