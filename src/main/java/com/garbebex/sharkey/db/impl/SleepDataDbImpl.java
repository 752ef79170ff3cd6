/*
 * Stores SleepData rows, keyed by a Long id and located by device id and TimeMinutes, through
 * greenDAO. Saves go through the inherited insert or insertOrReplace. The finders filter by device
 * id, and optionally by type, sync state or a minute range, and sort by TimeMinutes to pick the
 * newest row or to return a time-ordered list. Single-row finders return null when nothing
 * matches, while list finders return the query's list as it is.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.dao.SleepDataDao;
import com.garbebex.sharkey.db.interf.ISleepDataDb;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SleepDataDbImpl extends AbsDbImpl<SleepData, Long, SleepDataDao> implements ISleepDataDb {

    public SleepDataDbImpl() {
        dao = getDaoSession().getSleepDataDao();
    }

    @Override
    public void save(SleepData sleepData) {
        super.insert(sleepData);
    }

    @Override
    public void updateRawDateAndSynstate(SleepData sleepData) {
        // The whole entity is written with insertOrReplace, so a row with the same key is
        // overwritten in full and a new key inserts a new row.
        super.insertOrReplace(sleepData);
    }

    @Override
    public void deleteAllSleepData() {
        // Clears the table for every device, unlike deleteByDevId below.
        super.deleteAll();
    }

    @Override
    public SleepData findSleepDataByDeviceIdAndTime(String deviceId, int timeminutes) {
        QueryBuilder<SleepData> queryBuilder = queryBuilder();
        // Both filters are equalities with no ordering, so if rows are duplicated the first one
        // the query returns is used.
        queryBuilder.where(SleepDataDao.Properties.DeviceId.eq(deviceId), SleepDataDao.Properties.TimeMinutes.eq(timeminutes));
        Query<SleepData> query = queryBuilder.build();
        List<SleepData> list = query.list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
	public SleepData findLastSleepData(String deviceId) {
		QueryBuilder<SleepData> queryBuilder = queryBuilder();
		queryBuilder.where(SleepDataDao.Properties.DeviceId.eq(deviceId));
		// Sorting by TimeMinutes in descending order puts the latest record first; every row for
		// the device is loaded only to take that one.
		queryBuilder.orderDesc(SleepDataDao.Properties.TimeMinutes);
		Query<SleepData> query = queryBuilder.build();
		List<SleepData> list = query.list();
		if (list == null || list.size() == 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

    @Override
    public SleepData findLastSleepDataByIdAndType(String deviceId,int type) {
        QueryBuilder<SleepData> queryBuilder = queryBuilder();
        // Same as findLastSleepData, but only rows whose Type equals type are considered.
        queryBuilder.where(SleepDataDao.Properties.DeviceId.eq(deviceId),SleepDataDao.Properties.Type.eq(type));
        queryBuilder.orderDesc(SleepDataDao.Properties.TimeMinutes);
        Query<SleepData> query = queryBuilder.build();
        List<SleepData> list = query.list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
    public void deleteByDevId(final String deviceId) {
        queryBuilder().where(SleepDataDao.Properties.DeviceId.eq(deviceId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
	public List<SleepData> findSleepDataByDeviceIdAndTime(String deviceId, long starttimeminutes, long endtimeminutes) {

		QueryBuilder<SleepData> queryBuilder = queryBuilder();

		// Both bounds are inclusive: start 100 and end 200 include rows at exactly 100 and 200,
		// returned in ascending minute order.
		queryBuilder.where(SleepDataDao.Properties.DeviceId.eq(deviceId), SleepDataDao.Properties.TimeMinutes.ge(starttimeminutes),
				SleepDataDao.Properties.TimeMinutes.le(endtimeminutes));

		queryBuilder.orderAsc(SleepDataDao.Properties.TimeMinutes);

		Query<SleepData> query = queryBuilder.build();

		List<SleepData> list = query.list();

		return list;
	}

	@Override
	public List<SleepData> findSleepByDevAndSyncState(int synstate, int dayNum, String deviceId) {

		QueryBuilder<SleepData> queryBuilder = queryBuilder();

		// Only sync state and device id filter the rows; every match is returned, newest
		// TimeMinutes first.
		queryBuilder.where(SleepDataDao.Properties.Synstate.eq(synstate),
				SleepDataDao.Properties.DeviceId.eq(deviceId));

		queryBuilder.orderDesc(SleepDataDao.Properties.TimeMinutes);

		Query<SleepData> query = queryBuilder.build();

		List<SleepData> list = query.list();

		return list;
	}
	
	@Override
	public int getCountByDevAndBeforeTimeMinute(String deviceId, int timeMinute){
		QueryBuilder<SleepData> queryBuilder = queryBuilder();
		// lt is exclusive, so a row at exactly timeMinute is not counted; the matching rows are
		// loaded and the size of the list is returned, with a null list counting 0.
		queryBuilder.where(SleepDataDao.Properties.DeviceId.eq(deviceId), SleepDataDao.Properties.TimeMinutes.lt(timeMinute));
		
		Query<SleepData> query = queryBuilder.build();
		
		List<SleepData> list = query.list();
		if (null == list) {
			return 0;
		}
		return list.size();
	}

}
