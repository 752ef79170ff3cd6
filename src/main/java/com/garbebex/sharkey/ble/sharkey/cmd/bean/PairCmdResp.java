/*
 * Reads the one-byte pairing reply shared by the command-code-22 requests: 0x00 sets resNoDisplay
 * to false and 0x01 sets it to true.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：主动请求配对
 */
public class PairCmdResp extends BaseSharkeyCmdResp {
    private static final Logger LOGGER = LoggerFactory.getLogger(PairCmdResp.class.getSimpleName());

    private boolean resNoDisplay;

    @Override
    public void parseDataPacket(byte[] respData) {
        // Needs at least one byte. Any first byte other than 0x00 or 0x01 leaves resNoDisplay at
        // its previous value, which is false on a new instance.
        if (respData[0] == 0x00) {
            LOGGER.info("confirm fail!");
            resNoDisplay = false;
        } else if (respData[0] == 0x01) {
            LOGGER.info("confirm succ!");
            resNoDisplay = true;
        }
    }

    public boolean isResNoDisplay() {
        return resNoDisplay;
    }

    @Override
    public byte getCmdCode() {
        return 22;
    }
}
