/*
 * Declares real-time track storage per device: start time, last point number as a string, fetch,
 * save and delete.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.RealTimeTrack;

public interface ISportRealTimeTrackDb {
    int findStartTime(String devId);
    String getLastPointNumber(String devId);
    RealTimeTrack getSportTrack(String mDeviceNum);
    void saveRealTime(RealTimeTrack track);
    void deleteRealTimeTrack(RealTimeTrack track);
}
