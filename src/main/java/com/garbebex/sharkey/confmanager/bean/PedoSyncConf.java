/*
 * Long setting under the key pedo_sync, with a nonzero default of 30.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 计步数据同步间隔时长,单位：秒
 */
public class PedoSyncConf extends BaseKvConf<Long> {
    public PedoSyncConf() {
        keyForConf = "pedo_sync";
    }

    @Override
    protected Long defaultValue() {
        return 30L;
    }
}
