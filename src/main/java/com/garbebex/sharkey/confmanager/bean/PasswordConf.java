/*
 * String setting under the key password, with empty default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 当前登录用户的密码
 */
public class PasswordConf extends BaseKvConf<String> {
    public PasswordConf() {
        keyForConf = "password";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
