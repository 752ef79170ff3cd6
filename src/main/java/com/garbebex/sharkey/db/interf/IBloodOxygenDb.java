/*
 * Declares blood oxygen storage per device: the latest reading, saves, updates, rows not yet
 * uploaded, and a time-range query with string bounds.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.BloodOxygen;
import java.util.List;

public interface IBloodOxygenDb {
    BloodOxygen getLastBloodOxygen(String deviceId);
    void saveBloodOxygen(BloodOxygen bloodOxygen);
    List<BloodOxygen> getNotUploadedData(String deviceId);
    void updateBloodOxygen(BloodOxygen bloodOxygen);
    List<BloodOxygen> reqBloodOxygenInfo(String startTime, String endTime);
}
