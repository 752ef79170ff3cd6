/*
 * Per-user Long setting: userId is appended with no separator, so user 42 uses key
 * refresh_sleepdata_last_time42; default 0L.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 用户请求更新睡眠数据时间配置表
 */
public class SleepRefreshTimeConf extends BaseKvConf<Long> {
    public SleepRefreshTimeConf(String userId) {
        keyForConf = "refresh_sleepdata_last_time" + userId;
    }

    @Override
    protected Long defaultValue() {
        return 0L;
    }
}
