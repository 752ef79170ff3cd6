/*
 * After a successful handshake, an unpaired device stays in this state while HandShakeOkEvent is
 * posted; a paired device moves straight to PairSuccState with no event from here.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.HandShakeOkEvent;

import de.greenrobot.event.EventBus;

public class HandShakeOkState extends AbsBleConnState {

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {

        if (!sharkeyDevice.isPaired()) {
            //未配对时，通知握手成功
            EventBus.getDefault().post(new HandShakeOkEvent());
        } else {
            sharkeyBLEComm.setBLEConnState(new PairSuccState());
        }

    }

    @Override
    public String tag() {
        return "HandShakeOkState";
    }
}
