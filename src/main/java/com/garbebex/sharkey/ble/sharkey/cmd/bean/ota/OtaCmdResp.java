package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Response of the OTA command 0x77: the sub command (action) and, where the device sends one, a
 * 4-byte result code, 00000000 for success.
 */
public class OtaCmdResp extends BaseSharkeyCmdResp {
    protected byte action;
    protected byte[] resCode;

    @Override
    public byte getCmdCode() {
        return 119;
    }

    @Override
    public void parseDataPacket(byte[] data) {
        action = data[0];
        resCode = ArrayUtils.subarray(data, 1, 5);
    }

    public byte getAction() {
        return action;
    }

    public byte[] getResCode() {
        return resCode;
    }
}
