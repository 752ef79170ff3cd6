/*
 * Tears a connection down in a fixed order: IdleState is set before disConnect and clearDeviceInfo
 * run, so BLEOpenState and BLEClosedState then treat the communicator as idle.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public class ManualDisConnectState extends AbsBleConnState{

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        //手动断开
        sharkeyBLEComm.setBLEConnState(new IdleState());
        sharkeyBLEComm.disConnect();

        //清除设备信息
        sharkeyBLEComm.clearDeviceInfo();
    }

    @Override
    public String tag() {
        return "ManualDisConnectState";
    }
}
