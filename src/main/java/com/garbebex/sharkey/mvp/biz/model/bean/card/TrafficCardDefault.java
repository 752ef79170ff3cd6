/*
 * Fallback card with no city-specific behaviour: its name comes from a resource string, and the
 * balance, card number, record read and record parsing all return null, so callers must handle
 * null rather than an empty value.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class TrafficCardDefault extends TrafficCardBean {

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString( R.string.traffic_no_name );
    }

    @Override
    public String getBalance() throws Exception {
        return null;
    }

    @Override
    public String getCardNum() throws Exception {
        return null;
    }

    @Override
    public List<String> getRecordFromDevice() throws Exception {
        return null;
    }

    @Override
    public List<TrafficCardBean.Record> parseRecordToUi(List<String> recordsFromDevice)
            throws Exception {
        return null;
    }
}
