/*
 * Reads the result of the sedentary reminder setting. succ is false before parsing and for a null
 * packet, an empty packet or a nonzero first byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 久坐提醒设置结果：第1字节 0x00 为成功
 */
public class SedentaryRemindCmdResp extends BaseSharkeyCmdResp {
    private boolean succ;

    @Override
    public byte getCmdCode() {
        return 42;
    }

    @Override
    public void parseDataPacket(byte[] packet) {
        succ = packet != null && packet.length > 0 && packet[0] == 0x00;
    }

    public boolean isSucc() {
        return succ;
    }
}
