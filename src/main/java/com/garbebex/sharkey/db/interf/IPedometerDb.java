/*
 * Declares pedometer storage per device, with times given in milliseconds. It covers save, update,
 * upsert, unsynced batches capped by a count, lookups by time, two row counts against a time
 * bound, and the first date.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Pedometer;
import java.util.List;

public interface IPedometerDb {
    void deleteByDevId(final String deviceId);
    Pedometer getLast(String deviceId);
    long save(Pedometer entity);
    void update(List<Pedometer> listEntities);
    long saveOrUp(Pedometer entity);
    List<Pedometer> getAllNotSync(int count,String deviceId);
    List<Pedometer> getPedometerByDevIdAndTime(String devId,final long timemillis);
    Pedometer findByDevIdAndTime(String devId,final long timemillis);
    long getCountLeTime(String deviceId,long timemillis);
    long getCountLtTime(String deviceId,long timemillis);
    long getFirstDate(String deviceId);
}
