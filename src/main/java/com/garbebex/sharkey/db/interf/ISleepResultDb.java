/*
 * Declares sleep result storage per device: save or upsert, lookup by time, counts, sync-state
 * batches, the last day's total and the first date. getCountByTime returns a boxed Long.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.SleepResult;
import java.util.List;

public interface ISleepResultDb {
    void save(SleepResult sleepResult);
    void saveOrUpdateSleepResult(SleepResult sleepResult);
    SleepResult findSleepResultByDeviceIdAndTime(String deviceId, int time);
    Long getCountByTime(String deviceId,int time);
    void deleteByDevId(final String deviceId);
    List<SleepResult> getByDevAndSyncState(String deviceId, int synstate, int dayNum);
    SleepResult getLastDaySleepTotalMinutes(String deviceId);
    int getFirstDate(String deviceId);
}
