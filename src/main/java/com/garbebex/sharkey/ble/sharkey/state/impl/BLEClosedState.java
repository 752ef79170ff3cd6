/*
 * Reacts to Bluetooth being switched off: posts BleCloseEvent, then sends an unpaired device to
 * ManualDisConnectState and only calls disConnect for a paired one.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;

import de.greenrobot.event.EventBus;

public class BLEClosedState extends AbsBleConnState {

    @Override
    public void handle(com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        EventBus.getDefault().post(new BleCloseEvent());

        // When the current state is IdleState nothing is torn down again; only the event above
        // goes out.
        if (!(sharkeyBLEComm.getBLEConnState() instanceof IdleState)) {
            if (!sharkeyDevice.isPaired()) {
                //未配对
                sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
            } else {
                sharkeyBLEComm.disConnect();
            }
        }
    }

    @Override
    public String tag() {
        return "BLEClosedState";
    }
}
