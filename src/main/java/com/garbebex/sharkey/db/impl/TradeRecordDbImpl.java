package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.dao.TradeRecordDao;
import com.garbebex.sharkey.db.interf.ITradeRecordDb;

import java.util.List;

/**
 * Card trade records read from the band, kept until they are uploaded (SynState 1 to upload,
 * 2 uploaded).
 */
public class TradeRecordDbImpl extends AbsDbImpl<TradeRecord, Long, TradeRecordDao> implements ITradeRecordDb {
    public TradeRecordDbImpl() {
        dao = getDaoSession().getTradeRecordDao();
    }

    /** The raw record data identifies a trade. */
    @Override
    public boolean isRecordExist(String tradeRawData) {
        return queryBuilder().where(TradeRecordDao.Properties.TradeRawData.eq(tradeRawData)).count() > 0;
    }

    @Override
    public long insertTradeRecord(TradeRecord tradeRecord) {
        return super.insert(tradeRecord);
    }

    @Override
    public void updateTradeRecord(TradeRecord tradeRecord) {
        super.update(tradeRecord);
    }

    /** At most limit records in the given state, oldest first. */
    @Override
    public List<TradeRecord> queryTradeRecodeBySyncState(int synState, int limit) {
        return queryBuilder().where(TradeRecordDao.Properties.SynState.eq(synState))
                .orderAsc(TradeRecordDao.Properties.Id).limit(limit).list();
    }

    @Override
    public void deleteTradeRecordDeviceId(String deviceId) {
        queryBuilder().where(TradeRecordDao.Properties.DeviceId.eq(deviceId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** The latest check time (hours since 1970) of the stored records, 0 when there is none. */
    @Override
    public long getLastCheckRecordTime() {
        List<TradeRecord> list = queryBuilder().where(TradeRecordDao.Properties.CheckRecordTime.isNotNull())
                .orderDesc(TradeRecordDao.Properties.CheckRecordTime).limit(1).list();
        return list.isEmpty() ? 0 : list.get(0).getCheckRecordTime();
    }
}
