/*
 * Declares the band screen's business operations, grouped by kind: lookups return a SharkeyDevice,
 * a Bitmap or a String; connection handling works on a given device; the getXxxStatus and
 * getNextEvent calls return void, so whatever they read must reach the caller by a path other than
 * a return value. The setXxx, setSwitchToDevice, setRemindBalaceValueToDevice and updateSwithcXxx
 * methods return a boolean, while the updateSwitchXxx methods return nothing.
 */
package com.garbebex.sharkey.mvp.biz.device;

import android.graphics.Bitmap;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAccount;

/**
 * Band information screen: the band, its switches and reminders, connecting and disconnecting it.
 */
public interface IDeviceInfoRevBiz {
    SharkeyDevice getCurrDevice();

    SharkeyDevice getDevice(String mac);

    Bitmap loadBigPic(SharkeyDevice dev);

    void connAndSaveConf(SharkeyDevice dev);

    boolean isConnButNoMe(SharkeyDevice dev);

    void disConnDevIfConn(SharkeyDevice dev);

    void getNextEvent();

    void getBalanceStatus();

    void getCallStatus();

    void getMsgStatus();

    void getTadeStatus();

    String getLastEventInfo();

    void connStatusListener(int connStatus);

    void updateSwitchPhonePush(int switchStatus);

    void updateSwitchHeartPush(int switchStatus);

    void updateSwitchScreenPush(int switchStatus);

    String getNextAlarmTime();

    SoftParamAccount currAccount();

    boolean isAccountChanged(SoftParamAccount modifyObj);

    boolean setBlance();

    boolean setTrade();

    boolean setCall();

    boolean setMsg();

    void updateSwitchSMSPush(int switchStatus);

    void updateSwitchB3Push(byte b3, boolean isSwitchOn);

    boolean setSwitchToDevice(byte b3, boolean isSwitchOn);

    boolean setRemindBalaceValueToDevice(int remindValue);

    void updateRemindBalaceValue(int remindValue);

    boolean updateSwithcHeartPush(boolean isSwitchOn);

    boolean updateSwithcScreenPush(boolean isSwitchOn);
}

