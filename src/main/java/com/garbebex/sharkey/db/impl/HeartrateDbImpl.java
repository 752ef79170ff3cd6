/*
 * Stores heart-rate samples per device id and serves three reads: the newest sample, the samples
 * whose IsSync is false, and a time window for the current device.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.dao.HeartrateDao;
import com.garbebex.sharkey.db.interf.IHeartrateDb;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 心率数据
 *
 */
public class HeartrateDbImpl extends AbsDbImpl<Heartrate, Long, HeartrateDao> implements
        IHeartrateDb {

    public HeartrateDbImpl() {
        dao = getDaoSession().getHeartrateDao();
    }

    @Override
    public Heartrate getLastHeartrate(String srcDev) {
        QueryBuilder<Heartrate> queryBuilder = dao.queryBuilder();
        queryBuilder.where(HeartrateDao.Properties.DeviceId.eq(srcDev));
        // Sorts newest Time first and loads every matching row, returning only the first; null
        // when the device has none.
        queryBuilder.orderDesc(HeartrateDao.Properties.Time);
        List<Heartrate> lasts = queryBuilder.list();

        if (lasts != null && lasts.size() > 0) {
            return lasts.get(0);
        }
        return null;
    }

    @Override
    public void saveHeartrate(Heartrate heartrate) {
       // Insert-or-replace, so saving a sample whose key already exists overwrites it.
       super.insertOrReplace(heartrate);
    }

	@Override
    public List<Heartrate> getNotUploadedData(String deviceId) {
        QueryBuilder<Heartrate> queryBuilder = dao.queryBuilder();
        queryBuilder.where(HeartrateDao.Properties.DeviceId.eq(deviceId), HeartrateDao.Properties.IsSync.eq(false));

        List<Heartrate> sps = queryBuilder.list();
        return sps;
    }

    @Override
    public void updateHeartrate(Heartrate hr){
        super.update(hr);
    }

    @Override
    public List<Heartrate> reqHeartrateInfo(String startTime, String endTime) {
        // The window is always for the device SharkeyDeviceModel currently holds, matched by its
        // serial number. With no current device the result is null rather than an empty list.
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        if (null == device) return null;
        String deviceId = device.getSn();
        QueryBuilder<Heartrate> hrs = dao.queryBuilder();
        // Both bounds are inclusive: le on endTime and ge on startTime.
        hrs.where(HeartrateDao.Properties.DeviceId.eq(deviceId),
                HeartrateDao.Properties.Time.le(endTime),
                HeartrateDao.Properties.Time.ge(startTime));
        List<Heartrate> hrList = hrs.list();
        return hrList;
    }
}
