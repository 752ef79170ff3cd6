/*
 * Boolean setting under the key isFinishedLoginUpdate, with false as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 登录后是否完成数据更新配置
 */
public class FinishedLoginUpdateConf extends BaseKvConf<Boolean> {

    public FinishedLoginUpdateConf() {
        keyForConf = "isFinishedLoginUpdate";
    }

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
