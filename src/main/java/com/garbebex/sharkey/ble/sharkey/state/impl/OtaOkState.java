/*
 * Marks a finished OTA: posts OtaOkEvent and makes no transition, and, like PairOkState, overrides
 * connSuccState to report true.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.OtaOkEvent;

import de.greenrobot.event.EventBus;

public class OtaOkState extends AbsBleConnState {

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        EventBus.getDefault().post(new OtaOkEvent());
    }

    @Override
    public boolean connSuccState(){
        return true;
    }

    @Override
    public String tag() {
        return "OtaOkState";
    }
}
