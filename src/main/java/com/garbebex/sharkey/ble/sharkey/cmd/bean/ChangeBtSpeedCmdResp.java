/*
 * Reads the speed mode byte returned for command 0x57.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeBtSpeedCmdResp extends BaseSharkeyCmdResp {
    private final static Logger LOGGER = LoggerFactory.getLogger(ChangeBtSpeedCmdResp.class.getSimpleName());

    /**
     * These match bytes sent by ChangeBtSpeedCmd: 0x00 for fast, 0x01 for slow and 0x04 for the
     * super fast request.
     */
    public static final byte SLOW_MODE = 0x01;
    public static final byte FAST_MODE = 0x00;
    public static final byte FAST_FOBI = 0x04;

    /**
     * Stays -1 when the data part is null or empty, since parsing then returns early. Only the
     * first byte of a longer part is kept.
     */
    private byte mode = -1;

    @Override
    public void parseDataPacket(byte[] dataPart) {
        if (ArrayUtils.isEmpty(dataPart)) {
            LOGGER.warn("CHANGE SPEED NO RESP DATA!");
            return;
        }
        mode = dataPart[0];
    }

    public byte getMode() {
        return mode;
    }

    @Override
    public byte getCmdCode() {
        return 0x57;
    }
}
