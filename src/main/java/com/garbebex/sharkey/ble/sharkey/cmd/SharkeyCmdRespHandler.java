/*
 * Assembles a fresh linked sequence of 33 response objects on every call and returns whatever the
 * head of that sequence produces from the raw bytes received from the device. Each object is a
 * BaseSharkeyCmdResp subclass for one command type. setSharkeyCmdResp hands each object the next
 * one, so the order of the link calls below fixes the order in which the types are reached.
 * Because every object is created inside the method, no parsed state is shared between calls.
 */
package com.garbebex.sharkey.ble.sharkey.cmd;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.AlarmCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.BloodOxygenCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeDeviceNameCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeLanguageCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DevCustomDataCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ErrorCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.EventReminderCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.FindPhoneCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HandShakeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HeartrateCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NfcConfCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PhoneCallNotRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PhoneCallRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SedentaryRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SendBalanceScriptCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SetSportTargetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SmsRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SportTrackCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SwitchSleepMotionCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.TimeSetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.UserSportsInfoSynCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.WeatherCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.WeatherPressureCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaCmdResp;

/**
 * 不要随意修改该类, 该类决定了命令是如何处理的, 如果需要设计新的命令处理方式用自己的类实现一个替代类就好了
 */
public class SharkeyCmdRespHandler implements ICmdRespHandler {

    /**
     * Called with the raw response bytes, and the chain is rebuilt on each call. A new response
     * type becomes reachable only once it is created here and linked between two existing entries:
     * point the predecessor's link at it and its own link at the old successor.
     */
    @Override
    public BaseSharkeyCmdResp handleCmdResp(byte[] respData) {
        // HandShakeCmdResp is the head of the chain and the only object whose parse method is
        // invoked directly from here.
        BaseSharkeyCmdResp firstHandler = new HandShakeCmdResp();
        BaseSharkeyCmdResp handler2 = new DeviceSerNumCmdResp();
        BaseSharkeyCmdResp handler3 = new PairCmdResp();

        BaseSharkeyCmdResp handler4 = new DeviceVerCmdResp();

        BaseSharkeyCmdResp handler5 = new SleepCmdResp();

        BaseSharkeyCmdResp handler6 = new AlarmCmdResp();
        BaseSharkeyCmdResp handler7 = new TimeSetCmdResp();

        BaseSharkeyCmdResp handler8 = new EventReminderCmdResp();

        BaseSharkeyCmdResp handler9 = new ChangeLanguageCmdResp();

        BaseSharkeyCmdResp handler10 = new ChangeDeviceNameCmdResp();

        BaseSharkeyCmdResp handler11 = new QueryElecQuantityCmdResp();

        BaseSharkeyCmdResp handler12 = new SetSportTargetCmdResp();
        BaseSharkeyCmdResp handler13 = new SwitchSleepMotionCmdResp();
        BaseSharkeyCmdResp handler14 = new ApduChannelCmdResp();

        BaseSharkeyCmdResp handler15 = new FunctionSwitchCmdResp();

        BaseSharkeyCmdResp handler16 = new ChangeBtSpeedCmdResp();

        BaseSharkeyCmdResp handler17 = new SmsRemindCmdResp();
        BaseSharkeyCmdResp handler18 = new PhoneCallRemindCmdResp();
        BaseSharkeyCmdResp handler19 = new FindPhoneCmdResp();
        // Links run strictly forward from the head to handler19, and leaving one call out leaves
        // every later object unreachable by following links from the head.
        firstHandler.setSharkeyCmdResp(handler2);
        handler2.setSharkeyCmdResp(handler3);
        handler3.setSharkeyCmdResp(handler4);
        handler4.setSharkeyCmdResp(handler5);
        handler5.setSharkeyCmdResp(handler6);
        handler6.setSharkeyCmdResp(handler7);
        handler7.setSharkeyCmdResp(handler8);
        handler8.setSharkeyCmdResp(handler9);
        handler9.setSharkeyCmdResp(handler10);
        handler10.setSharkeyCmdResp(handler11);
        handler11.setSharkeyCmdResp(handler12);
        handler12.setSharkeyCmdResp(handler13);
        handler13.setSharkeyCmdResp(handler14);
        handler14.setSharkeyCmdResp(handler15);
        handler15.setSharkeyCmdResp(handler16);
        handler16.setSharkeyCmdResp(handler17);
        handler17.setSharkeyCmdResp(handler18);
        handler18.setSharkeyCmdResp(handler19);

        // The remaining objects are created and linked in pairs, each new one attached to the
        // previous tail, so the chain keeps growing at its end.
        BaseSharkeyCmdResp handler20 = new PedoCmdResp();
        handler19.setSharkeyCmdResp(handler20);

        BaseSharkeyCmdResp handler21 = new OtaCmdResp();
        handler20.setSharkeyCmdResp(handler21);

        BaseSharkeyCmdResp handler22 = new NfcConfCmdResp();
        handler21.setSharkeyCmdResp(handler22);

        BaseSharkeyCmdResp handler23 = new ErrorCmdResp();
        handler22.setSharkeyCmdResp(handler23);

        BaseSharkeyCmdResp handler24 = new PhoneCallNotRemindCmdResp();
        handler23.setSharkeyCmdResp(handler24);

        BaseSharkeyCmdResp handler25 = new DevCustomDataCmdResp();
        handler24.setSharkeyCmdResp(handler25);

        BaseSharkeyCmdResp handler26 = new SedentaryRemindCmdResp();
        handler25.setSharkeyCmdResp(handler26);
        BaseSharkeyCmdResp handler27 = new UserSportsInfoSynCmdResp();
        handler26.setSharkeyCmdResp(handler27);

        BaseSharkeyCmdResp handler28 = new HeartrateCmdResp();
        handler27.setSharkeyCmdResp(handler28);
        BaseSharkeyCmdResp handler29 = new BloodOxygenCmdResp();
        handler28.setSharkeyCmdResp(handler29);
        // Handlers 26 to 33 follow the same create-then-link pattern, each becoming the new tail.
        BaseSharkeyCmdResp handler30 = new SportTrackCmdResp();
        handler29.setSharkeyCmdResp(handler30);

        BaseSharkeyCmdResp handler31 = new WeatherCmdResp();
        handler30.setSharkeyCmdResp(handler31);

        BaseSharkeyCmdResp handler32 = new SendBalanceScriptCmdResp();
        handler31.setSharkeyCmdResp(handler32);

        BaseSharkeyCmdResp handler33 = new WeatherPressureCmdResp();
        handler32.setSharkeyCmdResp(handler33);

        // The last object is given an explicit null successor, marking the end of the chain, so
        // any new type belongs before this call rather than after it.
        handler33.setSharkeyCmdResp(null);


        // The whole chain is driven from the head, and the object that parse yields for these
        // bytes is passed back unchanged.
        BaseSharkeyCmdResp sharkeyCmdResp =  firstHandler.parse(respData);
        return sharkeyCmdResp;
    }

}
