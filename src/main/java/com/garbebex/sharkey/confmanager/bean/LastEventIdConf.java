/*
 * Integer setting under the key last_event_id, with zero as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 上次上传的日志ID
 */
public class LastEventIdConf extends BaseKvConf<Integer> {
    public LastEventIdConf() {
        keyForConf = "last_event_id";
    }

    @Override
    protected Integer defaultValue() {
        return 0;
    }
}
