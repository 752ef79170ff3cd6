package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Response of the OTA init: action, 4-byte result code, then the 4-byte offset already received.
 */
public class OtaInitCmdResp extends OtaCmdResp {
    private byte[] lastOffset;

    @Override
    public void parseDataPacket(byte[] data) {
        super.parseDataPacket(data);
        lastOffset = ArrayUtils.subarray(data, 5, 9);
    }

    public byte[] getLastOffset() {
        return lastOffset;
    }
}
