/*
 * String setting under the key kongfa_kongchong_token, with the empty string as its default.
 */
package com.garbebex.sharkey.confmanager.bean;

public class KongFaChongTokenConf extends BaseKvConf<String> {
    public KongFaChongTokenConf() {
        keyForConf = "kongfa_kongchong_token";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
