/*
 * String setting under the key last_event_content, with the empty string as its default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 上次上传的日志状态
 */
public class LastEventContentConf extends BaseKvConf<String> {
    public LastEventContentConf() {
        keyForConf = "last_event_content";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
