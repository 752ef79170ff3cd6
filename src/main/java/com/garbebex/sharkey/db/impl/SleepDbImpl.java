/*
 * Binds greenDAO's SleepDao for Sleep rows keyed by a Long id. Beyond the inherited operations it
 * only adds a bulk delete of all rows for one device id, which leaves entities loaded earlier
 * attached to the session cache.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.Sleep;
import com.garbebex.sharkey.db.dao.SleepDao;
import com.garbebex.sharkey.db.interf.ISleepDb;

public class SleepDbImpl extends AbsDbImpl<Sleep, Long, SleepDao> implements ISleepDb {

    public SleepDbImpl() {
        this.dao = getDaoSession().getSleepDao();
    }

    @Override
    public void deleteByDevId(final String deviceId) {
        queryBuilder().where(SleepDao.Properties.DeviceId.eq(deviceId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
