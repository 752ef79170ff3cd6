/*
 * Pre-connect variant of StartConnectState that neither connects nor changes state. It only posts
 * BleConnectingEvent so that subscribers can show a connecting status.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.BleConnectingEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述:蓝牙鸥，wd设备，pre 连接状态实现类
 *
 */
public class PreStartConnectState extends StartConnectState {
    private static final Logger LOGGER = LoggerFactory.getLogger(PreStartConnectState.class.getSimpleName());

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, final SharkeyDevice sharkeyDevice) {
        LOGGER.info("WD device PreStartConnectState handle, do nothing!");
        // The event is posted even though no connection is started, so the UI reflects connecting
        // before the real start state takes over.
        EventBus.getDefault().post(new BleConnectingEvent());
    }

    @Override
    public String tag() {
        return "PreStartConnectState";
    }
}
