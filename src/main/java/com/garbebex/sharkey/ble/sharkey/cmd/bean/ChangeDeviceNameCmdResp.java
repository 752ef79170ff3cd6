/*
 * Accepts the response to command 0x1B and ignores its data part, so it carries no parsed values.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class ChangeDeviceNameCmdResp extends BaseSharkeyCmdResp{

    @Override
    public void parseDataPacket(byte[] dataPart) {

    }

    @Override
    public byte getCmdCode() {
        return 0x1B;
    }
}
