/*
 * Stores alarm rows and reads them back either all at once, by alarm index, or sorted by index.
 * Saves are plain inserts.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.dao.AlarmDao;
import com.garbebex.sharkey.db.interf.IAlarmDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AlarmDbImpl extends AbsDbImpl<Alarm, Long, AlarmDao> implements IAlarmDb {
    public AlarmDbImpl() {
        dao = getDaoSession().getAlarmDao();
    }

    @Override
    public List<Alarm> findAll() {
        return super.loadAll();
    }

    @Override
    public void save(Alarm alarm) {
        super.insert(alarm);
    }

    /**
     * Must call super explicitly: a bare deleteAll() would resolve to this override and recurse
     * without end.
     */
    @Override
    public void deleteAll() {
        super.deleteAll();
    }

    @Override
    public List<Alarm> findAlarmByIndex(int index) {
        QueryBuilder<Alarm> qb = queryBuilder();
        // Returns every row with that index, or an empty list when none match.
        qb.where(AlarmDao.Properties.Alarm_index.eq(index));
        return qb.build().list();
    }

    /**
     * As with deleteAll, super is required here; update(alarm) alone would call this same
     * override.
     */
    @Override
    public void update(Alarm alarm){
        super.update(alarm);
    }

    @Override
    public List<Alarm> getAllAlarmOrderByIndex() {
        QueryBuilder<Alarm> qb = queryBuilder();
        // Ascending, so the row with the lowest index comes first.
        qb.orderAsc(AlarmDao.Properties.Alarm_index);
        return qb.build().list();
    }

}
