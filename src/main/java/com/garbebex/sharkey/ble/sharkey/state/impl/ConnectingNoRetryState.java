/*
 * Connection state whose handle is empty: entering it sends no command, posts no event and makes
 * no transition, and it keeps the AbsBleConnState defaults.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingNoRetryState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectingNoRetryState.class.getSimpleName());

    @Override
    public void handle(final SharkeyBLEComm sharkeyBLEComm, final SharkeyDevice sharkeyDevice) {

    }

    @Override
    public String tag() {
        return "ConnectingNoRetryState";
    }
}
