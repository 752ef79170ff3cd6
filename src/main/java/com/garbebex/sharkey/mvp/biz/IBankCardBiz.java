/*
 * Cards are looked up by city code or by AID, both returning a BankCardBean. The three reads of
 * number, balance and records declare Exception, so callers must catch it.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardBean;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import java.util.List;

/**
 * Reads the bank card in the band: number, balance and records.
 */
public interface IBankCardBiz {
    BankCardBean getBankCardBeanByCityCode(int cityCode);

    BankCardBean getBankCardBeanByAid(String aid);

    String getBankCardNum() throws Exception;

    String getBankCardBalance() throws Exception;

    /**
     * Records are bounded by a start and an end position, both passed as strings.
     */
    List<TrafficCardBean.Record> getBankCardRecords(String startTimePos, String endTimePos) throws Exception;
}
