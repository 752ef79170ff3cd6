/*
 * Declares event storage with lookups by id, reminder state, start and delete flag, plus
 * sync-state queries. Only queryUpdateEventBySyncState also takes a row limit.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Event;
import java.util.List;

public interface IEventDb {
    void saveEvent(Event event);
    Event findEventById(int id);
    List<Event> findEventByRemindstate();
    Event findEventByDstart();
    List<Event> findEventBydDeleteFlag();
    void deleteEvent(Event event);
    void updateEvent(Event event);
    void deleteBySyncState(int syncstate);
    List<Event> queryNewEventBySyncState(int syncState);
    List<Event> queryDeleteEventBySyncState(int syncState);
    List<Event> queryUpdateEventBySyncState(int syncState,int limit);
}
