/*
 * Stores SleepResult rows per device and TimeMinutes value through greenDAO and answers summary
 * lookups from them. saveOrUpdateSleepResult does an upsert matched on device id and TimeMinutes
 * rather than on the row id. The finders match an exact minute, return rows newest first by
 * TimeMinutes, or take the earliest row. getLastDaySleepTotalMinutes takes the two newest rows and
 * uses TimeTransferUtils and AppUtils to decide which of them to return.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.dao.SleepResultDao;
import com.garbebex.sharkey.db.interf.ISleepResultDb;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepResultDbImpl extends AbsDbImpl<SleepResult, Long, SleepResultDao> implements ISleepResultDb {
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepResultDbImpl.class.getSimpleName());

    public SleepResultDbImpl() {
        dao = getDaoSession().getSleepResultDao();
    }

    @Override
    public void save(SleepResult sleepResult) {
        super.insert(sleepResult);
    }

    @Override
    public void saveOrUpdateSleepResult(SleepResult sleepResult) {
        QueryBuilder<SleepResult> queryBuilder = queryBuilder();
        // Looks for an existing row with the same device and minute; the id of the entity passed
        // in plays no part in the match.
        queryBuilder.where(SleepResultDao.Properties.DeviceId.eq(sleepResult.getDeviceId()), SleepResultDao.Properties.TimeMinutes.eq(sleepResult
                .getTimeMinutes()));
        Query<SleepResult> query = queryBuilder.build();
        List<SleepResult> list = query.list();
        if (list != null && list.size() > 0) {
            // Only deep, light and total minutes and the sync state are copied onto the stored
            // row, so its id and other columns stay unchanged and the entity passed in is not
            // itself written.
            SleepResult result = list.get(0);
            result.setDeepMinutes(sleepResult.getDeepMinutes());
            result.setLightMinutes(sleepResult.getLightMinutes());
            result.setTotalMinutes(sleepResult.getTotalMinutes());
            result.setSynstate(sleepResult.getSynstate());
            this.update(result);
        } else {
            // No row exists yet for that device and minute, so the given entity is inserted as a
            // new row.
            this.insert(sleepResult);
        }
    }

    @Override
    public SleepResult findSleepResultByDeviceIdAndTime(String deviceId, int time) {
        QueryBuilder<SleepResult> queryBuilder = queryBuilder();
        queryBuilder.where(SleepResultDao.Properties.DeviceId.eq(deviceId), SleepResultDao.Properties.TimeMinutes.eq(time));
        Query<SleepResult> query = queryBuilder.build();
        List<SleepResult> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;

    }

    @Override
    public Long getCountByTime(String deviceId,int time) {
        LOGGER.debug("WD sleep getCountByTime = " + time + " deviceID=" + deviceId);
        QueryBuilder<SleepResult> queryBuilder = queryBuilder();
        queryBuilder.where(SleepResultDao.Properties.DeviceId.eq(deviceId),SleepResultDao.Properties.TimeMinutes.eq(time));
        Query<SleepResult> query = queryBuilder.build();
        long count = 0;
        // Counts by loading the matching rows and taking the list size; a null list counts 0.
        List<SleepResult> list = query.list();
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public void deleteByDevId(final String deviceId) {
        queryBuilder().where(SleepResultDao.Properties.DeviceId.eq(deviceId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

	@Override
	public List<SleepResult> getByDevAndSyncState(String deviceId, int synstate, int dayNum) {
		
		QueryBuilder<SleepResult> queryBuilder = queryBuilder();
		queryBuilder.where(SleepResultDao.Properties.DeviceId.eq(deviceId),SleepResultDao.Properties.Synstate.eq(synstate));
		queryBuilder.orderDesc(SleepResultDao.Properties.TimeMinutes);
		// dayNum caps the number of rows returned, taken newest TimeMinutes first.
		queryBuilder.limit(dayNum);
		Query<SleepResult> query = queryBuilder.build();
		List<SleepResult> list = query.list();
		
		return list;
	}

	@Override
	public SleepResult getLastDaySleepTotalMinutes(String deviceId) {
		QueryBuilder<SleepResult> queryBuilder = queryBuilder();
		queryBuilder.where(SleepResultDao.Properties.DeviceId.eq(deviceId));
		queryBuilder.orderDesc(SleepResultDao.Properties.TimeMinutes);
		Query<SleepResult> query = queryBuilder.build();
		List<SleepResult> list = query.list();

		if (list != null && list.size() > 0) {
			SleepResult lastSleep = list.get(0);

			// The newest row's TimeMinutes is converted to a Date and compared by calendar day
			// with the date that AppUtils.getFistDate returns.
			Date lastSleepDate = TimeTransferUtils.transferDate(lastSleep.getTimeMinutes());
			Date dateToday = AppUtils.getFistDate();
			LOGGER.debug("sleepxxx data1" + lastSleepDate + " dateToday = " + dateToday);
			// If the newest row falls on that day it is returned; otherwise the second newest row
			// is returned whatever its day, and a single row that doesn't match gives null. With
			// rows for days D and D-1 and a reference date of D+1, the D-1 row comes back.
			if (DateUtils.isSameDay(lastSleepDate, dateToday)) {
				return lastSleep;
			} else {
				if (list.size() >= 2) {
					return list.get(1);
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}

	@Override
	public int getFirstDate(String deviceId) {
		int firstDate = 0;
		QueryBuilder<SleepResult> queryBuilder = queryBuilder();
		// Oldest row first; 0 is returned when the device has no results.
		queryBuilder.where(SleepResultDao.Properties.DeviceId.eq(deviceId)).orderAsc(SleepResultDao.Properties.TimeMinutes);
		Query<SleepResult> query = queryBuilder.build();
		List<SleepResult> list = query.list();

		if (list != null && list.size() > 0) {
			firstDate = list.get(0).getTimeMinutes();
		}
		return firstDate;
	}

}
