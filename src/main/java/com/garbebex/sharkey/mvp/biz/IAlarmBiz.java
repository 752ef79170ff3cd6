/*
 * Alarm access: read all alarms, save one, and check whether the band's Bluetooth link is up.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.Alarm;
import java.util.List;

public interface IAlarmBiz {
    List<Alarm> findAll();
    void saveAlarm(Alarm param);
    boolean judgeBleIsConnected();
}
