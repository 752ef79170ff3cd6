/*
 * Boolean setting under the key groups_synced, with false as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 环信群信息是否已经同步到本地
 */
public class GroupsSyncedConf extends BaseKvConf<Boolean> {
    public GroupsSyncedConf() {
        keyForConf = "groups_synced";
    }

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
