/*
 * Declares sleep data storage per device. findSleepDataByDeviceIdAndTime is overloaded: an int
 * minute returns one row, and a long start and end return a list. findSleepByDevAndSyncState takes
 * the device id last.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.SleepData;
import java.util.List;

public interface ISleepDataDb {
    void save(SleepData sleepData);
    void updateRawDateAndSynstate(SleepData sleepData);
    void deleteAllSleepData();
    SleepData findSleepDataByDeviceIdAndTime(String deviceId, int timeminutes);
    SleepData findLastSleepData(String deviceId);
    SleepData findLastSleepDataByIdAndType(String deviceId,int type);
    void deleteByDevId(final String deviceId);
    List<SleepData> findSleepDataByDeviceIdAndTime(String deviceId, long starttimeminutes, long endtimeminutes);
    List<SleepData> findSleepByDevAndSyncState(int synstate, int dayNum, String deviceId);
    int getCountByDevAndBeforeTimeMinute(String deviceId, int timeMinute);
}
