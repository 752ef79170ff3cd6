/*
 * String setting stored under the key account, with the empty string as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 当前登录用户（手机号或邮箱地址）
 */
public class AccountConf extends BaseKvConf<String> {
    public AccountConf() {
        keyForConf = "account";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
