/*
 * String setting under the key token, with empty default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 联网接口调用Token
 */
public class TokenConf extends BaseKvConf<String> {
    public TokenConf() {
        keyForConf = "token";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
