/*
 * Tracks screen state for Bluetooth commands. Screen off sets CmdTransceiver.isLock to true.
 * Screen on clears the flag and tries to reconnect to the latest device stored in DeviceDbImpl,
 * looked up by its MAC address.
 */
package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.unionpay.bt.custom.cmd.CmdTransceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description:Screen receiver
 *
 */

public class LockReceiver extends BroadcastReceiver{
    private static final Logger LOGGER = LoggerFactory.getLogger(LockReceiver.class.getSimpleName());
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            try{
                LOGGER.debug("onReceive: 开屏");
                CmdTransceiver.isLock = false;
                SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
                // The chain runs: latest device from the database, its address, the matching
                // device from SharkeyDeviceModel, then a connect call. Any exception along the way
                // is caught and printed, so the receiver returns normally.
                sharkeyDeviceModel.connecSharkeyDevice(sharkeyDeviceModel.findDevByMac(new DeviceDbImpl().getLatestDevice().getAddress()));

            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            LOGGER.debug("onReceive: 锁屏");
            CmdTransceiver.isLock = true;
        }
    }
}
