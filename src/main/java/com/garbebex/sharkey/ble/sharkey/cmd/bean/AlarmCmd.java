/*
 * Wraps caller-supplied alarm bytes as command 0x02 and pairs it with AlarmCmdResp, whose code is
 * also 0x02.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmCmd extends BaseSharkeyCmd<AlarmCmdResp> {
    private final static Logger LOGGER = LoggerFactory
            .getLogger(AlarmCmd.class.getSimpleName());
    private byte[] alarmData;

    /**
     * The array is stored as given and returned by getData, so later changes by the caller show up
     * in what is sent.
     */
    public AlarmCmd(byte[] alarmData) {

        this.alarmData = alarmData;
    }

    @Override
    public byte[] getData() {
        return alarmData;
    }

    @Override
    public Class<AlarmCmdResp> getRespClass() {
        return AlarmCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 0x02;
    }


}
