/*
 * Maps a requested response class token to a fresh, empty response object for the device command
 * layer, through one static lookup that keeps no state between calls. The caller passes a Class
 * and gets back a BaseSharkeyCmdResp built with the chosen class's no-argument constructor, or
 * null when the token is not in the chain. Every matching branch builds a new object, so two calls
 * never share an instance. Each lookup writes debug logs of the request and the result, and an
 * error log for an unmapped token.
 */
package com.garbebex.unionpay.adapter.sharkeyapp;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.AlarmCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.BloodOxygenCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeHeartCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeLanguageCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeScreenCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.EventReminderCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HeartrateCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NfcConfCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PhoneCallNotRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PhoneCallRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryDeviceSupportFunctionCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SedentaryRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SendBalanceScriptCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SetSportTargetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SmsRemindCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SportTrackCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.TimeSetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.UserSportsInfoSynCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.WeatherCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.BalanceThresholdSetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchSetCmdResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only the static lookup and a logger, so callers use it without creating an instance.
 */
public class SharkeyCmdRespFactory {

    /**
     * Named by the simple class name rather than the full package path, so logging configuration
     * must target that short name to change this logger's level.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyCmdRespFactory.class.getSimpleName());

    /**
     * Returns a new instance chosen by exact Class equality. A subclass of a listed class does not
     * match and falls through to the error branch. The first matching branch wins, so the order of
     * the checks matters. Any unlisted class gives null after an error log, and callers must
     * handle that. A null clazz throws NullPointerException in the debug log before any check.
     */
    public static BaseSharkeyCmdResp getResp(Class clazz){
        // Runs before the chain, so the requested name is logged even when the lookup later fails.
        LOGGER.debug("getResp class:{}", clazz.getSimpleName());

        // Keeps its null start value unless a branch assigns it, and that null is what an
        // unmatched token returns.
        BaseSharkeyCmdResp target = null;

        // Class.equals compares the loaded class objects by identity, so a class of the same name
        // from another class loader does not match here.
        if(DeviceVerCmdResp.class.equals(clazz)){
            target = new DeviceVerCmdResp();
        }else if(SmsRemindCmdResp.class.equals(clazz)){
            target = new SmsRemindCmdResp();
        }else if(PhoneCallNotRemindCmdResp.class.equals(clazz)){
            target = new PhoneCallNotRemindCmdResp();
        }else if(PhoneCallRemindCmdResp.class.equals(clazz)){
            target = new PhoneCallRemindCmdResp();
        }else if(AlarmCmdResp.class.equals(clazz)){
            target = new AlarmCmdResp();
        }else if(PedoCmdResp.class.equals(clazz)){
            target = new PedoCmdResp();
        }else if(SleepCmdResp.class.equals(clazz)){
            target = new SleepCmdResp();
        }else if(SetSportTargetCmdResp.class.equals(clazz)){
            target = new SetSportTargetCmdResp();
        }else if(TimeSetCmdResp.class.equals(clazz)){
            target = new TimeSetCmdResp();
        }else if(EventReminderCmdResp.class.equals(clazz)){
            target = new EventReminderCmdResp();
        }else if(NfcConfCmdResp.class.equals(clazz)){
            target = new NfcConfCmdResp();
        }else if(DeviceSerNumCmdResp.class.equals(clazz)){
            target = new DeviceSerNumCmdResp();
        }else if(ChangeBtSpeedCmdResp.class.equals(clazz)){
            target = new ChangeBtSpeedCmdResp();
        }else if(BalanceThresholdSetCmdResp.class.equals(clazz)){
            // The object built is a FunctionSwitchCmdResp, not the requested
            // BalanceThresholdSetCmdResp, so the final debug log names FunctionSwitchCmdResp and
            // callers receive that type.
            target = new FunctionSwitchCmdResp();
        }else if(QueryCityCodeCmdResp.class.equals(clazz)){
            target = new QueryCityCodeCmdResp();
        }else if(FunctionSwitchSetCmdResp.class.equals(clazz)){
            // Like the balance-threshold token, this token also yields a FunctionSwitchCmdResp, so
            // two different requested classes share one result type.
            target = new FunctionSwitchCmdResp();
        } else if (FunctionSwitchBaseCmdResp.class.equals(clazz))
            target = new FunctionSwitchBaseCmdResp();
        else if(QueryElecQuantityCmdResp.class.equals(clazz)){
                // Reached only when the unbraced FunctionSwitchBaseCmdResp check above fails,
                // since that branch's body is its single assignment.
                target = new QueryElecQuantityCmdResp();
        }else if (ApduChannelCmdResp.class.equals(clazz)){
            target = new ApduChannelCmdResp();
        }else if (QueryDeviceSupportFunctionCmdResp.class.equals(clazz)){
            target = new QueryDeviceSupportFunctionCmdResp();
        }else if (SendBalanceScriptCmdResp.class.equals(clazz)){
            target = new SendBalanceScriptCmdResp();
        }else if (SedentaryRemindCmdResp.class.equals(clazz)){
            target = new SedentaryRemindCmdResp();
        }else if (UserSportsInfoSynCmdResp.class.equals(clazz)){
            target = new UserSportsInfoSynCmdResp();
        }else if (ChangeLanguageCmdResp.class.equals(clazz)){
            target = new ChangeLanguageCmdResp();
        }else if (BloodOxygenCmdResp.class.equals(clazz)){
            target = new BloodOxygenCmdResp();
        } else if(HeartrateCmdResp.class.equals(clazz)){
            target = new HeartrateCmdResp();
        } else if (SportTrackCmdResp.class.equals(clazz)){
            target = new SportTrackCmdResp();
        } else if (WeatherCmdResp.class.equals(clazz)){
            target = new WeatherCmdResp();
        } else if (ChangeHeartCmdResp.class.equals(clazz)){
            target = new ChangeHeartCmdResp();
        } else if (ChangeScreenCmdResp.class.equals(clazz)) {
            target = new ChangeScreenCmdResp();
        } else if (QueryCityCodeCmdResp.class.equals(clazz)) {
            target = new QueryCityCodeCmdResp();
        } else{
            // Reached for any class not matched above, and target stays null.
            LOGGER.error("No resp compat {}", clazz.getSimpleName());
        }

        // Logs the outcome; only a null here marks an unmapped class.
        if(target == null){
            LOGGER.debug("getResp class failed!");
        }else {
            // Logs the runtime class actually built, which differs from the requested name for the
            // balance-threshold and function-switch-set tokens.
            LOGGER.debug("getResp class final:{}", target.getClass().getSimpleName());
        }
        // A non-null result is always built within this call and never cached, so a caller may
        // change it without affecting later lookups.
        return target;
    }

}
