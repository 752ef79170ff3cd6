/*
 * Connection state with an empty handle, so entering it sends nothing and moves nowhere;
 * connSuccState false and both 40000 timing values come from AbsBleConnState.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectingState.class.getSimpleName());

    @Override
    public void handle(final SharkeyBLEComm sharkeyBLEComm, final SharkeyDevice sharkeyDevice) {
    }

    @Override
    public String tag() {
        return "ConnectingState";
    }
}
