/*
 * Declares heart rate storage per device: the latest reading, saves, updates, rows not yet
 * uploaded, and a time-range query with string bounds.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Heartrate;
import java.util.List;

public interface IHeartrateDb {
    Heartrate getLastHeartrate(String srcDev);
    void saveHeartrate(Heartrate heartrate);
    List<Heartrate> getNotUploadedData(String deviceId);
    void updateHeartrate(Heartrate hr);
    List<Heartrate> reqHeartrateInfo(String startTime, String endTime);
}
