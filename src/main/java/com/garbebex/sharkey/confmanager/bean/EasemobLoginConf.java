/*
 * Boolean setting under the key easemob_islogin, with false as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 环信是否已登录成功
 */
public class EasemobLoginConf extends BaseKvConf<Boolean> {
    public EasemobLoginConf() {
        keyForConf = "easemob_islogin";
    }

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
