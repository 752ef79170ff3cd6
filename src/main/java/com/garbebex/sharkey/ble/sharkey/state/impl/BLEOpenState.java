/*
 * Reacts to Bluetooth being switched on by moving to StartConnectState, except when the
 * communicator is in IdleState, which ManualDisConnectState leaves behind, so no reconnect starts
 * then.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public class BLEOpenState extends AbsBleConnState {

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        if (!(sharkeyBLEComm.getBLEConnState() instanceof IdleState)) {
            sharkeyBLEComm.setBLEConnState(new StartConnectState());
        }
    }

    @Override
    public String tag() {
        return "BLEOpenState";
    }
}
