/*
 * Set by ManualDisConnectState; makes no transition of its own, and BLEOpenState and
 * BLEClosedState skip their transitions while the communicator is in it.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public class IdleState extends AbsBleConnState {

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        //空闲状态，通知已断开
        sharkeyBLEComm.postBleDisConnectedEvent();
    }

    @Override
    public String tag() {
        return "IdleState";
    }
}
