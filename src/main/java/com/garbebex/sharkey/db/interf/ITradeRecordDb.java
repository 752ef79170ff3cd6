/*
 * Declares trade record storage. TradeRecordDbImpl implements it, finding duplicates by raw data
 * and returning sync-state batches in id order.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.TradeRecord;

import java.util.List;

public interface ITradeRecordDb {
    boolean isRecordExist(String tradeRawData);
    long insertTradeRecord(TradeRecord tradeRecord);
    void updateTradeRecord(TradeRecord tradeRecord);
    List<TradeRecord> queryTradeRecodeBySyncState(int synState, int limit);
    void deleteTradeRecordDeviceId(String deviceId);
    long getLastCheckRecordTime();
}
