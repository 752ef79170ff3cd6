/*
 * Boolean setting under the key maintab_show_heartblood, with false as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 主界面是否显示手表心率血压项配置，默认不显示
 */
public class MainShowHeartBloodConf extends BaseKvConf<Boolean> {
    public MainShowHeartBloodConf() {
        keyForConf = "maintab_show_heartblood";
    }

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
