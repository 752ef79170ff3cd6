/*
 * Asks the device to change or report its Bluetooth transfer speed with command 0x57, encoding the
 * chosen mode as a single data byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

public class ChangeBtSpeedCmd extends BaseSharkeyCmd<ChangeBtSpeedCmdResp> {

    private SpeedMode speedMode;

    public static enum SpeedMode {
        FAST_SPEED, SLOW_SPEED, QUERY_SPEED, SUPER_FAST_SPEED,OTA_FAST_SPEED;
    }

    /**
     * Resending is turned off for every speed request.
     */
    public ChangeBtSpeedCmd(SpeedMode speedMode) {
        reSendTimes = 0;
        this.speedMode = speedMode;
    }

    @Override
    public byte[] getData() {
        // Fast, slow, query, super fast and OTA fast map to 0x00, 0x01, 0x03, 0x04 and 0x05, and a
        // null mode gives an empty array.
        if (SpeedMode.FAST_SPEED.equals(speedMode)) {
            return new byte[]{0x00};
        } else if (SpeedMode.SLOW_SPEED.equals(speedMode)) {
            return new byte[]{0x01};
        } else if (SpeedMode.QUERY_SPEED.equals(speedMode)) {
            return new byte[]{0x03};
        } else if (SpeedMode.SUPER_FAST_SPEED.equals(speedMode)) {
            return new byte[]{0x04};
        } else if (SpeedMode.OTA_FAST_SPEED.equals(speedMode)) {
            return new byte[]{0x05};
        }
        return new byte[0];
    }

    @Override
    public Class<ChangeBtSpeedCmdResp> getRespClass() {
        return ChangeBtSpeedCmdResp.class;
    }

    /**
     * Overrides the inherited cmdSupportEnv value with 1.
     */
    @Override
    public int cmdSupportEnv() {
        return 1;
    }

    @Override
    public byte getCmdCode() {
        return 0x57;
    }
}
