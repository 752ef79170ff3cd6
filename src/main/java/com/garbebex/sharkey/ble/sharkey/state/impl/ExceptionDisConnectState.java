/*
 * Handles an unexpected drop: after reporting it, a paired device restarts connecting through
 * StartConnectState at once, while an unpaired one goes to ManualDisConnectState to be idled,
 * disconnected and cleared.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionDisConnectState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionDisConnectState.class.getSimpleName());

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        // Exactly one event goes out: the disconnect event while Bluetooth is enabled,
        // BleCloseEvent otherwise.
        if (sharkeyBLEComm.isBlEnable()) {
            sharkeyBLEComm.postBleDisConnectedEvent();
        } else {
            EventBus.getDefault().post(new BleCloseEvent());
        }

        //如果是已经配对过的，直接拉起重连机制
        if (sharkeyDevice.isPaired()) {
            //已配对
            LOGGER.debug("WD device 开始重连机制");
            sharkeyBLEComm.setBLEConnState(new StartConnectState());
        } else {
            //未配对
            sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
        }
    }

    @Override
    public String tag() {
        return "ExceptionDisConnectState";
    }
}
