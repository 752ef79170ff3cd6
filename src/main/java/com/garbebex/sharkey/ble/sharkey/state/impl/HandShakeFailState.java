/*
 * After a failed handshake, an unpaired device goes to ManualDisConnectState, which idles,
 * disconnects and clears device info; a paired one only gets disConnect, with no state change
 * here.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public class HandShakeFailState extends AbsBleConnState {

    @Override
    public void handle(com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        if (!sharkeyDevice.isPaired()) {
            sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
        } else {
            sharkeyBLEComm.disConnect();
        }
    }

    @Override
    public String tag() {
        return "HandShakeFailState";
    }
}
