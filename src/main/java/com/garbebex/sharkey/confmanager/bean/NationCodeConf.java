/*
 * String setting under the key nationcode, with empty default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 特殊国家码
 */
public class NationCodeConf extends BaseKvConf<String> {
    public NationCodeConf() {
        keyForConf = "nationcode";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
