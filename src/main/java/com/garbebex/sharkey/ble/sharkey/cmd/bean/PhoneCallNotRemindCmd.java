/*
 * Tells the device to stop a call alert by sending the fixed bytes 0x02 0x01 under command code
 * 37; PhoneCallNotRemindCmdResp reads nothing from the reply.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 终端取消来电提醒
 */
public class PhoneCallNotRemindCmd extends BaseSharkeyCmd<PhoneCallNotRemindCmdResp> {
    @Override
    public byte[] getData() {
        return new byte[]{0x02, 0x01};
    }

    @Override
    public Class<PhoneCallNotRemindCmdResp> getRespClass() {
        return PhoneCallNotRemindCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 37;
    }
}
