/*
 * Reply for command code 1 whose parseDataPacket ignores the payload, so instances hold no parsed
 * data.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class PhoneCallRemindCmdResp extends BaseSharkeyCmdResp {
    @Override
    public byte getCmdCode() {
        return 1;
    }

    @Override
    public void parseDataPacket(byte[] respData) {

    }
}
