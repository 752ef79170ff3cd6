/*
 * Declares history track storage with per-device latest lookups and a full listing.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.HistoryTrack;
import java.util.List;

public interface ISportHistoryTrackDb {
    HistoryTrack getLastStartTime(String deviceId);
    void saveTrack(HistoryTrack historyTrack);
    List<HistoryTrack> getAllTrack();
    HistoryTrack getLastRecord(String devId);
}
