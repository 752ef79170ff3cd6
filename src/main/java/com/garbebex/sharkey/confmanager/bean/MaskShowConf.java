/*
 * Boolean setting under the key mask_show, with false as default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 是否显示提示遮罩
 */
public class MaskShowConf extends BaseKvConf<Boolean> {
    public MaskShowConf() {
        keyForConf = "mask_show";
    }

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
