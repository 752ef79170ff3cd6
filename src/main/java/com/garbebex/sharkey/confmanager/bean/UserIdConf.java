/*
 * String setting under the key useId, with the empty string as default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 服务器返回的用户ID
 */
public class UserIdConf extends BaseKvConf<String> {

    public UserIdConf() {
        keyForConf = "useId";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
