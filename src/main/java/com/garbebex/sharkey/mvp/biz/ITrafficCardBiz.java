/*
 * The transit card in the band. It is looked up by city code, and its number, balance and records
 * are read, each declaring Exception. The remaining getters return card state, unit and the user
 * and device identifiers.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import java.util.List;

/**
 * Reads the transit card in the band and keeps its records.
 */
public interface ITrafficCardBiz {
    PluginAppInfo getPluginAppInfoByCityCode(int cityCode);

    String getName();

    String getCardNum() throws Exception;

    String getBalance() throws Exception;

    /**
     * State is an int code.
     */
    int getCardState();

    List<TrafficCardBean.Record> getRecordList(String startTimePos, String endTimePos) throws Exception;

    String getUnit();

    String getUserId();

    String getDeviceId();

    String getDeviceType();
}
