package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.dao.UpAppDataDao;
import com.garbebex.sharkey.db.interf.IUpAppDb;

import java.util.List;

/**
 * UnionPay card applications on each band, one row per device serial and mpanId. defCard "1"
 * marks the band's default card.
 */
public class UpAppDbImpl extends AbsDbImpl<UpAppData, Long, UpAppDataDao> implements IUpAppDb {
    public UpAppDbImpl() {
        dao = getDaoSession().getUpAppDataDao();
    }

    @Override
    public List<UpAppData> findAllByDevId(String devId) {
        return queryBuilder().where(UpAppDataDao.Properties.DevId.eq(devId)).list();
    }

    /** The device's default card, or null. */
    @Override
    public UpAppData findDefByDevId(String devId) {
        List<UpAppData> list = queryBuilder().where(UpAppDataDao.Properties.DevId.eq(devId),
                UpAppDataDao.Properties.DefCard.eq("1")).list();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public UpAppData find(String devId, String mpanId) {
        List<UpAppData> list = queryBuilder().where(UpAppDataDao.Properties.DevId.eq(devId),
                UpAppDataDao.Properties.MpanId.eq(mpanId)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Replaces the row of the same device and mpanId, or adds one. */
    @Override
    public void saveOrUp(UpAppData data) {
        UpAppData old = find(data.getDevId(), data.getMpanId());
        data.setId(old == null ? null : old.getId());
        super.insertOrReplace(data);
    }
}
