/*
 * String setting under the key last_useId, distinct from useId, with the empty string as default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 上次登录的用户ID
 */
public class LastUserIdConf extends BaseKvConf<String> {

    public LastUserIdConf() {
        keyForConf = "last_useId";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
