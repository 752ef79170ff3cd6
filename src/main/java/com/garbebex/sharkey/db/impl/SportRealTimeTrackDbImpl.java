/*
 * Handles RealTimeTrack rows, keyed by a Long id, through greenDAO. The three lookups filter by
 * device id alone and take the first row the query returns, with no ordering, so they all read the
 * same row when a device has several. saveRealTime and deleteRealTimeTrack work on whole entities
 * through the dao.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.RealTimeTrack;
import com.garbebex.sharkey.db.dao.RealTimeTrackDao;
import com.garbebex.sharkey.db.interf.ISportRealTimeTrackDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportRealTimeTrackDbImpl extends  AbsDbImpl<RealTimeTrack,Long,RealTimeTrackDao> implements ISportRealTimeTrackDb {
    
    public SportRealTimeTrackDbImpl(){
        this.dao = getDaoSession().getRealTimeTrackDao();
    }

    @Override
    public int findStartTime(String devId) {
        QueryBuilder<RealTimeTrack> queryBuilder = queryBuilder();
        queryBuilder.where(RealTimeTrackDao.Properties.DeviceId.eq(devId));
        List<RealTimeTrack> list = queryBuilder.list();
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            // StartTime is converted through its string form into an int, so it must be a decimal
            // integer within int range or parseInt throws NumberFormatException; 0 stands for a
            // device with no row.
            return Integer.parseInt(list.get(0).getStartTime().toString());
        }
    }

    @Override
    public String getLastPointNumber(String devId) {
        QueryBuilder<RealTimeTrack> queryBuilder = queryBuilder();
        queryBuilder.where(RealTimeTrackDao.Properties.DeviceId.eq(devId));
        List<RealTimeTrack> list = queryBuilder.list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            // Returns the stored point number string unchanged; null means the device has no row.
            return list.get(0).getPointNumber();
        }
    }

    @Override
    public RealTimeTrack getSportTrack(String mDeviceNum) {
        QueryBuilder<RealTimeTrack> queryBuilder = queryBuilder();
        queryBuilder.where(RealTimeTrackDao.Properties.DeviceId.eq(mDeviceNum));
        List<RealTimeTrack> list = queryBuilder.list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
    public void saveRealTime(RealTimeTrack track) {
        // A track whose key already exists replaces that row; otherwise a new row is inserted.
        dao.insertOrReplace(track);
    }

    @Override
    public void deleteRealTimeTrack(RealTimeTrack track) {
        // greenDAO deletes by the entity's key, so the track passed in must carry the id it was
        // stored with.
        dao.delete(track);
    }

}
