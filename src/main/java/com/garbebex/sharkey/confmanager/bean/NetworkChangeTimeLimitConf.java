/*
 * Long setting under the key network_change_time_limit, with 0L as its default value.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 记录发送更新心率、血压、血氧请求的时间
 */
public class NetworkChangeTimeLimitConf extends BaseKvConf<Long> {
    public NetworkChangeTimeLimitConf() {
        keyForConf = "network_change_time_limit";
    }

    @Override
    protected Long defaultValue() {
        return 0L;
    }
}
