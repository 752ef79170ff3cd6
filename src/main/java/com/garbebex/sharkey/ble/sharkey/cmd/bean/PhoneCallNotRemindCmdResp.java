/*
 * Reply for command code 37 whose parseDataPacket ignores the payload, so instances hold no parsed
 * data.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class PhoneCallNotRemindCmdResp extends BaseSharkeyCmdResp {
    @Override
    public byte getCmdCode() {
        return 37;
    }

    @Override
    public void parseDataPacket(byte[] respData) {

    }
}
