/*
 * Message and reminder settings. The updateSwitch methods change stored settings, while
 * setSwitchToDevice and setRemindBalaceValueToDevice send values to the band and return success as
 * a boolean. saveAccount and saveAlarm return snapshots of the same types that isAccountChanged
 * and isAlarmChanged take, so the snapshot is taken first and compared later.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAccount;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAlarm;
import java.util.List;

public interface IMessageSettingBiz {
    List<Account> getAccountAll();
    void updateSwitchSMSPush(int switch_sms_push);
    void updateSwitchRemindPush(int switch_reminder_push);
    void updateSwitchPhonePush(int delay);
    String getLastEventInfo();
    List<Alarm> getAlarmAll();
    boolean isB3LastConnect();
    boolean isB3Connected();
    /**
     * The switch is named by a one-byte command code.
     */
    void updateSwitchB3Push(byte cmdCode, boolean enable);
    boolean setSwitchToDevice(byte cmdCode, boolean enable);
    void updateRemindBalaceValue(int value);
    boolean setRemindBalaceValueToDevice(int value);
    SoftParamAccount saveAccount();
    List<SoftParamAlarm> saveAlarm();
    boolean isAccountChanged(SoftParamAccount softAcount);
    boolean isAlarmChanged(List<SoftParamAlarm> softAlarm);
    boolean isSedentaryLastConnect();
}
