/*
 * Stores blood-oxygen readings tagged with a device serial. It offers lookups for the latest
 * reading of a device, for readings whose IsSync is false, and for readings of the currently
 * connected device within a time window. Saves use insertOrReplace, so writing a reading whose key
 * already exists overwrites that row.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.dao.BloodOxygenDao;
import com.garbebex.sharkey.db.interf.IBloodOxygenDb;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BloodOxygenDbImpl extends AbsDbImpl<BloodOxygen, Long, BloodOxygenDao> implements IBloodOxygenDb {

    private static final Logger LOGGER = LoggerFactory.getLogger(BloodOxygenDbImpl.class.getSimpleName());

    public BloodOxygenDbImpl() {
        dao = getDaoSession().getBloodOxygenDao();
    }

    @Override
    public BloodOxygen getLastBloodOxygen(String deviceId) {
        QueryBuilder<BloodOxygen> qb = dao.queryBuilder();
        qb.where(BloodOxygenDao.Properties.DeviceId.eq(deviceId));
        // Newest first, so element 0 of the list is the latest reading for the device.
        qb.orderDesc(BloodOxygenDao.Properties.Time);
        List<BloodOxygen> bos = qb.list();

        if (null != bos && bos.size() > 0) {
            return bos.get(0);
        }
        return null;
    }

    @Override
    public void saveBloodOxygen(BloodOxygen bloodOxygen) {
        super.insertOrReplace(bloodOxygen);
    }

    @Override
    public List<BloodOxygen> getNotUploadedData(String deviceId) {
        QueryBuilder<BloodOxygen> qb = dao.queryBuilder();
        // Both conditions must hold. A row drops out of this result once its IsSync is set true
        // and it is saved back through updateBloodOxygen.
        qb.where(BloodOxygenDao.Properties.DeviceId.eq(deviceId), BloodOxygenDao.Properties.IsSync.eq(false));
        return qb.list();
    }

    @Override
    public void updateBloodOxygen(BloodOxygen bloodOxygen) {
        super.update(bloodOxygen);
    }

    @Override
    public List<BloodOxygen> reqBloodOxygenInfo(String startTime, String endTime) {
        LOGGER.debug("reqBloodOxygenInfo startTime : " + startTime + "  endTime : " + endTime);

        List<BloodOxygen> reqList = null;
        // The device is taken from SharkeyDeviceModel rather than passed in. When no device is
        // set, the method returns null, not an empty list.
        SharkeyDevice mSharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (mSharkeyDevice == null) {
            LOGGER.debug("reqBloodOxygenInfo return null");
            return null;
        }
        String deviceId = mSharkeyDevice.getSn();

        QueryBuilder<BloodOxygen> qb = dao.queryBuilder();
        // Both bounds are inclusive, and no ordering is applied, so rows come back in the
        // database's default order.
        qb.where(BloodOxygenDao.Properties.DeviceId.eq(deviceId),
                BloodOxygenDao.Properties.Time.le(endTime),
                BloodOxygenDao.Properties.Time.ge(startTime)
        );

        reqList = qb.list();
        LOGGER.debug("reqBloodOxygenInfo reqList : " + reqList);

        return reqList;
    }
}
