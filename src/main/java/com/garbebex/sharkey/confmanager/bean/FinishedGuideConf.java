/*
 * Boolean setting under the key isFinishedGuideActivity, with false as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 是否完成引导配置
 */
public class FinishedGuideConf extends BaseKvConf<Boolean> {

    public FinishedGuideConf() {
        keyForConf = "isFinishedGuideActivity";
    }

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
