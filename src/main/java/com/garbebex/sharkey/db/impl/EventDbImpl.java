/*
 * Persists reminder events and selects them for display and for server sync. Sync uses three batch
 * queries keyed on Synstate: new events without a ServerIdText, events with Deleteflag 2, and
 * updates that already have a server id. deleteBySyncState then drops rows by sync state. No lock
 * is taken here, unlike in DeviceDbImpl.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.dao.EventDao;
import com.garbebex.sharkey.db.interf.IEventDb;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 提醒事件
 *
 */
public class  EventDbImpl extends AbsDbImpl<Event, Long, EventDao> implements IEventDb {


    public EventDbImpl() {
        dao = getDaoSession().getEventDao();
    }

    @Override
    public void saveEvent(Event event) {
        insert(event);
    }


    @Override
    public Event findEventById(int id) {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        // The int id is compared with the Id property; the first match is returned, or null.
        queryBuilder.where(EventDao.Properties.Id.eq(id));
        List<Event> events = queryBuilder.build().list();
        if (events != null && events.size() > 0) {
            return events.get(0);
        }
        return null;
    }

    @Override
    public List<Event> findEventByRemindstate() {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        // Only rows whose Remindstate is 1 are returned.
        queryBuilder.where(EventDao.Properties.Remindstate.eq(1));
        Query<Event> query = queryBuilder.build();
        List<Event> events = query.list();

        return events;
    }

    @Override
    public Event findEventByDstart() {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        // Sorts ascending and loads every row to return the one with the earliest Dstart; null on
        // an empty table.
        queryBuilder.orderAsc(EventDao.Properties.Dstart);
        List<Event> events = queryBuilder.build().list();
        if (events != null && events.size() > 0) {
            return events.get(0);
        }
        return null;
    }

    @Override
    public List<Event> findEventBydDeleteFlag() {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        // Excludes rows with Deleteflag 2, the value queryDeleteEventBySyncState selects.
        queryBuilder.where(EventDao.Properties.Deleteflag.notEq(2));
        List<Event> eventelist = queryBuilder.build().list();

        return eventelist;
    }

    @Override
    public void deleteEvent(Event event) {
        delete(event);
    }

    @Override
    public void updateEvent(Event event) {
        update(event);
    }

	@Override
    public void deleteBySyncState(int syncstate) {
        DeleteQuery<Event> deleteQueryList = queryBuilder().where(EventDao.Properties.Synstate.eq(syncstate))
                .buildDelete();
        // Rows leave the database while cached Event objects stay attached to the session.
        deleteQueryList.executeDeleteWithoutDetachingEntities();
    }

    @Override
    public List<Event> queryNewEventBySyncState(int syncState) {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        queryBuilder.where(EventDao.Properties.Synstate.eq(syncState),
                EventDao.Properties.ServerIdText.isNull());
        // At most 20 events per call. Rows must leave this sync state before a later call can
        // reach further ones.
        queryBuilder.limit(20);
        Query<Event> query = queryBuilder.build();
        List<Event> events = query.list();

        return events;
    }
    @Override
    public List<Event> queryDeleteEventBySyncState(int syncState) {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        queryBuilder.where(EventDao.Properties.Synstate.eq(syncState),
                EventDao.Properties.Deleteflag.eq(2));
        // Same fixed batch of 20, here for rows with Deleteflag 2 in the given sync state.
        queryBuilder.limit(20);
        Query<Event> query = queryBuilder.build();
        List<Event> events = query.list();

        return events;
    }

    @Override
    public List<Event> queryUpdateEventBySyncState(int syncState,int limit) {
        QueryBuilder<Event> queryBuilder = this.queryBuilder();
        // Updates are events that already have a server id. The caller chooses the batch size
        // through limit.
        queryBuilder.where(EventDao.Properties.Synstate.eq(syncState),
                EventDao.Properties.ServerIdText.isNotNull());
        queryBuilder.limit(limit);
        Query<Event> query = queryBuilder.build();
        List<Event> events = query.list();

        return events;
    }
}
