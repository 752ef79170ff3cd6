/*
 * Thin layer over AlarmDbImpl for listing and saving alarms, creating a new DAO per call, plus a
 * check of the connection state held by SharkeyDeviceModel.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.mvp.biz.IAlarmBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;

import java.util.List;

public class AlarmBiz implements IAlarmBiz {
    public AlarmBiz() {
        // empty
    }

    @Override
    public List<Alarm> findAll() {
        AlarmDbImpl alarmDb = new AlarmDbImpl();
        return alarmDb.findAll();
    }

    @Override
    public void saveAlarm(Alarm param) {
        AlarmDbImpl alarmDb = new AlarmDbImpl();
        alarmDb.save(param);
    }

    //获取蓝牙的链接状态
    @Override
    public boolean judgeBleIsConnected() {
        // Only the exact CONNECTED state counts; every other state returns false.
        return SharkeyDeviceModel.getSharkeyConnState() == SharkeyDevice.CONNECTED;
    }
}
