/*
 * Long setting under the key promo_last_update_time, with 0L as its default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 推荐APP配置表的上次更新时间
 */
public class PromoLastUpdateTimeConf extends BaseKvConf<Long> {
    public PromoLastUpdateTimeConf() {
        keyForConf = "promo_last_update_time";
    }

    @Override
    protected Long defaultValue() {
        return 0L;
    }
}
