/*
 * Boolean setting stored under the key activity_show; it is the only boolean setting here whose
 * default is true.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 是否显示活动界面
 */
public class ActivityShowConf extends BaseKvConf<Boolean> {
    public ActivityShowConf() {
        keyForConf = "activity_show";
    }

    @Override
    protected Boolean defaultValue() {
        return true;
    }
}
