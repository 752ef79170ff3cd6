/*
 * Keeps HistoryTrack rows, keyed by a Long id, through greenDAO. Tracks are saved with
 * insert-or-replace directly on the dao, read back all at once, or queried per device for the one
 * with the latest StartTime; getLastStartTime and getLastRecord run the same query.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.dao.HistoryTrackDao;
import com.garbebex.sharkey.db.interf.ISportHistoryTrackDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportHistoryTrackDbImpl extends  AbsDbImpl<HistoryTrack, Long, HistoryTrackDao> implements ISportHistoryTrackDb {

    public SportHistoryTrackDbImpl() {
        this.dao = getDaoSession().getHistoryTrackDao();
    }
    
    /**
     * 获取deviceId的最后一次运动的startTime
     * 
     * @param deviceId
     * @return
     */
    @Override
    public HistoryTrack getLastStartTime(String deviceId) {
        QueryBuilder<HistoryTrack> queryBuilder = queryBuilder();
        queryBuilder.where(HistoryTrackDao.Properties.DeviceId.eq(deviceId));
        // Descending StartTime puts the latest track first; the device's whole list is loaded to
        // take it, and null means the device has no tracks.
        queryBuilder.orderDesc(HistoryTrackDao.Properties.StartTime);
        List<HistoryTrack> list = queryBuilder.list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
    public void saveTrack(HistoryTrack historyTrack) {
        // Calls the dao directly rather than a base-class helper; a track whose key already exists
        // replaces that row.
        dao.insertOrReplace(historyTrack);
    }

    @Override
    public List<HistoryTrack> getAllTrack() {
        // Returns every track for every device, with no filter and no ordering.
        return dao.loadAll();
    }

    @Override
    public HistoryTrack getLastRecord(String devId) {
        QueryBuilder<HistoryTrack> queryBuilder = queryBuilder();
        // Uses the same filter and ordering as getLastStartTime, so both methods return the same
        // track.
        queryBuilder.where(HistoryTrackDao.Properties.DeviceId.eq(devId));
        queryBuilder.orderDesc(HistoryTrackDao.Properties.StartTime);
        List<HistoryTrack> list = queryBuilder.list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

}
