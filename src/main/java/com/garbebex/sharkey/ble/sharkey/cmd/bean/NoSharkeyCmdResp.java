/*
 * Reply type for command code 0x00 whose parseDataPacket ignores the payload, so instances hold no
 * parsed data.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class NoSharkeyCmdResp extends BaseSharkeyCmdResp {

    @Override
    public void parseDataPacket(byte[] respData) {

    }

    @Override
    public byte getCmdCode() {
        return 0x00;
    }
}
