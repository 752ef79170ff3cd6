/*
 * Declares alarm storage with saves, updates and clearing, plus lookups and ordering by alarm
 * index.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Alarm;
import java.util.List;

public interface IAlarmDb {
    List<Alarm> findAll();
    void save(Alarm alarm);
    void deleteAll();
    List<Alarm> findAlarmByIndex(int index);
    void update(Alarm alarm);
    List<Alarm> getAllAlarmOrderByIndex();
}
