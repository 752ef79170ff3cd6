/*
 * Declares the sport-track operations: pulling history and real-time tracks from the connected
 * device into the local database, reading stored tracks back, and deleting the stored real-time
 * track.
 */
package com.garbebex.sharkey.mvp.biz.SportTrack;

import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.bean.RealTimeTrack;

import java.util.List;

/**
 * 运动轨迹业务接口(实时轨迹和历史轨迹)
 * @title:ISportTrackBiz
 * @package:com.garbebex.sharkey.mvp.biz.SportTrack
 */
public interface ISportTrackBiz {
    /**
     * 历史轨迹
     * 1.本地从数据库得到开始时间
     * 2.向设备发送命令，得到指定开始时间的轨迹并保存到数据库
     */
    void reqHistoryTrackFromDeviceAndSaveDb();

    /**
     * 实时轨迹的获取：
     * 1.从数据库得到实时轨迹开始时间
     * 2.向设备发送命令，得到轨迹并与数据库中已有的轨迹点拼接后保存
     */
    void reqRealTimeTrackFromDeviceAndSaveDb();

    List<HistoryTrack>  reqHistoryTrackFromDB(String deviceId);
    RealTimeTrack reqRealTimeTrackFromDB(String deviceId);

    /**
     * The implementation passes this key straight to the real-time track lookup and deletes only a
     * record it finds.
     */
    void deleteRealTimeTrackFromDB(String sn);
}
