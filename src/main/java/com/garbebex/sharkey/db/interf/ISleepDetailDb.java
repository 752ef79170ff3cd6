/*
 * Declares sleep detail storage per device and minute time. It covers save, save-or-update,
 * find-and-delete, and sync-state batches bounded by dayNum.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.SleepDetail;
import java.util.List;

public interface ISleepDetailDb {
    void save(SleepDetail sleepDetail);
    void saveOrUpdateSleepDetail(SleepDetail sleepDetail);
    void findSleepDetailAndDelete(String deviceId, int timeminutes);
    List<SleepDetail> findSleepDetailByDeviceIdAndTime(String deviceId, int timeminutes);
    void deleteByDevId(final String deviceId);
    List<SleepDetail> getByDevAndSyncState(String deviceId, int synstate, int dayNum);
}
