/*
 * Sends a new device name as its UTF-8 bytes with command 0x1B.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeDeviceNameCmd extends BaseSharkeyCmd<ChangeDeviceNameCmdResp>{
    private final static Logger LOGGER = LoggerFactory.getLogger(ChangeDeviceNameCmd.class.getSimpleName());

    private String deviceName;

    public ChangeDeviceNameCmd(String deviceName) {

        this.deviceName = deviceName;
    }

    @Override
    public byte[] getData() {
        try {
            // The byte count can exceed the character count, e.g. one Chinese character encodes to
            // three bytes. A null name throws NullPointerException here.
            return deviceName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("ChangeDeviceNameCmd error!", e);
        }

        // Reached only if UTF-8 is unsupported, which the Java platform rules out, since every
        // implementation must support it.
        return null;
    }

    @Override
    public Class<ChangeDeviceNameCmdResp> getRespClass() {
        return ChangeDeviceNameCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 0x1B;
    }
}
