/*
 * After a failed pairing, an unpaired device goes to ManualDisConnectState to be idled,
 * disconnected and cleared, while a paired one is only disconnected and keeps this state.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairFailState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(PairFailState.class.getSimpleName());

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        // Unlike the other failure states, this one checks for a null device before reading
        // isPaired, logging and returning with no transition.
        if (sharkeyDevice == null) {
            LOGGER.error("PairFailState sharkeyDevice is null!");
            return;
        }

        if (!sharkeyDevice.isPaired()) {
            //未配对
            sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
        } else {
            sharkeyBLEComm.disConnect();
        }
    }

    @Override
    public String tag() {
        return "PairFailState";
    }
}
