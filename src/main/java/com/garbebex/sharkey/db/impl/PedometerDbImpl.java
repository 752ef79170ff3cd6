/*
 * Wraps greenDAO's PedometerDao for step records keyed by a Long id, each tied to a device id and
 * a Time_in_millis timestamp. The constructor binds the dao from the shared DAO session, and each
 * query starts from the inherited queryBuilder() and filters by device id. The queries then count
 * rows, delete them in bulk, or pick the newest or oldest row by time. The list lookups return
 * null rather than an empty list when nothing matches, and findByDevIdAndTime builds on
 * getPedometerByDevIdAndTime.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.dao.PedometerDao;
import com.garbebex.sharkey.db.interf.IPedometerDb;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PedometerDbImpl extends AbsDbImpl<Pedometer, Long, PedometerDao> implements IPedometerDb {

    public PedometerDbImpl() {
        this.dao = getDaoSession().getPedometerDao();
    }

    @Override
    public void deleteByDevId(final String deviceId) {
        // Runs as one SQL DELETE for the device; greenDAO's executeDeleteWithoutDetachingEntities
        // leaves entities loaded earlier attached to the session cache instead of clearing them.
        queryBuilder().where(PedometerDao.Properties.DeviceId.eq(deviceId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Pedometer getLast(String deviceId) {
        QueryBuilder<Pedometer> queryBuilder = queryBuilder();
        // Newest first with limit 1, so at most one row is read; with rows at 100 and 200 ms the
        // one at 200 is returned, and no rows gives null.
        queryBuilder.where(PedometerDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(PedometerDao.Properties.Time_in_millis);
        queryBuilder.limit(1);
        Query<Pedometer> query = queryBuilder.build();
        List<Pedometer> pedometerList = query.list();
        
        if (pedometerList != null && !pedometerList.isEmpty()){
            return pedometerList.get(0);
        }
        return null;
    }
    
    @Override
    public long save(Pedometer entity) {
        // Returns the row id reported by the inherited insert; use saveOrUp to overwrite a row
        // that has the same key.
        return super.insert(entity);
    }
    
    @Override
    public void update(List<Pedometer> listEntities) {
        super.update(listEntities);
    }

    @Override
    public long saveOrUp(Pedometer entity) {
        // insertOrReplace writes the entity whether or not its key already exists and returns the
        // row id.
        return super.insertOrReplace(entity);
    }

    @Override
    public List<Pedometer> getAllNotSync(int count,String deviceId) {
        QueryBuilder<Pedometer> queryBuilder = queryBuilder();
        // Only rows whose Synstate equals 1 are taken, newest first and at most count of them, so
        // count 3 over five matching rows yields the three latest.
        queryBuilder.where(PedometerDao.Properties.Synstate.eq(1),PedometerDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(PedometerDao.Properties.Time_in_millis).limit(count);
        Query<Pedometer> query = queryBuilder.build();
        List<Pedometer> pedometerList = query.list();
        
        // 判断Pedometer entity是否为空
        if (pedometerList == null || pedometerList.isEmpty()) {
            return null;
        }

        return pedometerList;
    }
    
    @Override
    public List<Pedometer> getPedometerByDevIdAndTime(String devId,final long timemillis) {
        QueryBuilder<Pedometer> queryBuilder = queryBuilder();
        // Matches the exact timestamp, not a range; several rows may share it, and with no
        // ordering set their order is whatever the query returns.
        queryBuilder.where(PedometerDao.Properties.Time_in_millis.eq(timemillis), PedometerDao.Properties.DeviceId.eq(devId));
        Query<Pedometer> query = queryBuilder.build();
        List<Pedometer> pedometerList = query.list();
        
        // 判断Pedometer entity是否为空
        if (pedometerList == null || pedometerList.isEmpty()) {
            return null;
        }
        return pedometerList;
    }

    @Override
    public Pedometer findByDevIdAndTime(String devId,final long timemillis) {
        // Relies on getPedometerByDevIdAndTime returning null instead of an empty list, so get(0)
        // is reached only when at least one row exists.
        List<Pedometer> pedometerList = getPedometerByDevIdAndTime(devId, timemillis);
        if (pedometerList == null){
            return null;
        }
        return pedometerList.get(0);
    }

    @Override
    public long getCountLeTime(String deviceId,long timemillis) {
        QueryBuilder<Pedometer> queryBuilder = queryBuilder();
        // le is inclusive: with rows at 100 and 200, timemillis 200 counts 2 here, while
        // getCountLtTime below counts 1 because lt excludes the row at exactly 200.
        queryBuilder.where(PedometerDao.Properties.Time_in_millis.le(timemillis), PedometerDao.Properties.DeviceId.eq(deviceId));
        return queryBuilder.count();
    }

    @Override
    public long getCountLtTime(String deviceId,long timemillis) {
        QueryBuilder<Pedometer> queryBuilder = queryBuilder();
        queryBuilder.where(PedometerDao.Properties.Time_in_millis.lt(timemillis), PedometerDao.Properties.DeviceId.eq(deviceId));
        return queryBuilder.count();
    }

    @Override
    public long getFirstDate(String deviceId) {
        QueryBuilder<Pedometer> queryBuilder = queryBuilder();
        // Orders oldest first and reads the device's whole history without a limit, then returns
        // the first row's time; 0 stands for a device with no rows.
        queryBuilder.where(PedometerDao.Properties.DeviceId.eq(deviceId))
                .orderAsc(PedometerDao.Properties.Time_in_millis);
        Query<Pedometer> query = queryBuilder.build();
        List<Pedometer> pedometerList = query.list();

        // 判断Pedometer entity是否为空
        if (pedometerList != null && pedometerList.size() > 0) {
            return pedometerList.get(0).getTime_in_millis();
        }
        return 0;
    }
}
