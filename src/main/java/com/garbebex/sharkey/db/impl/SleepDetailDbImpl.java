/*
 * Stores SleepDetail rows through greenDAO; several rows can share one device and TimeMinutes
 * value. The rows for one device and minute are deleted as a group by findSleepDetailAndDelete,
 * read back as a group in SleepStartMinutes order, or fetched newest first by sync state.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.dao.SleepDetailDao;
import com.garbebex.sharkey.db.interf.ISleepDetailDb;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SleepDetailDbImpl extends AbsDbImpl<SleepDetail, Long, SleepDetailDao> implements ISleepDetailDb {

	public SleepDetailDbImpl() {
		dao = getDaoSession().getSleepDetailDao();
	}

	@Override
	public void save(SleepDetail sleepDetail) {
		super.insert(sleepDetail);
	}

	@Override
	public void saveOrUpdateSleepDetail(SleepDetail sleepDetail) {
		// insertOrReplace overwrites a row with the same key, whereas save goes through a plain
		// insert.
		super.insertOrReplace(sleepDetail);
	}

	@Override
	public void findSleepDetailAndDelete(String deviceId, int timeminutes) {
		QueryBuilder<SleepDetail> queryBuilder = queryBuilder();
		queryBuilder.where(SleepDetailDao.Properties.DeviceId.eq(deviceId), SleepDetailDao.Properties.TimeMinutes.eq(
				timeminutes));

		// Nothing is loaded first: the filter runs as one SQL DELETE of every detail for that
		// device and minute.
		queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	@Override
	public List<SleepDetail> findSleepDetailByDeviceIdAndTime(String deviceId, int timeminutes) {

		QueryBuilder<SleepDetail> queryBuilder = queryBuilder();

		queryBuilder.where(SleepDetailDao.Properties.DeviceId.eq(deviceId), SleepDetailDao.Properties.TimeMinutes.eq(
				timeminutes));

		// Sorted by SleepStartMinutes so that the segments within one TimeMinutes value come back
		// in time order.
		queryBuilder.orderAsc(SleepDetailDao.Properties.SleepStartMinutes);

		Query<SleepDetail> query = queryBuilder.build();

		List<SleepDetail> list = query.list();

		return list;
	}

    @Override
    public void deleteByDevId(final String deviceId) {
        queryBuilder().where(SleepDetailDao.Properties.DeviceId.eq(deviceId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

	@Override
	public List<SleepDetail> getByDevAndSyncState(String deviceId, int synstate, int dayNum) {
		QueryBuilder<SleepDetail> queryBuilder = queryBuilder();
		queryBuilder.where(SleepDetailDao.Properties.DeviceId.eq(deviceId), SleepDetailDao.Properties.Synstate
						.eq(synstate));

		queryBuilder.orderDesc(SleepDetailDao.Properties.TimeMinutes);
		
		// dayNum limits rows, not distinct days: with dayNum 7, the seven rows with the largest
		// TimeMinutes come back even when several of them share one TimeMinutes.
		queryBuilder.limit(dayNum);
		
		Query<SleepDetail> query = queryBuilder.build();

		List<SleepDetail> list = query.list();
		
		return list;
	}

}
