package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * OTA run mode query, sub command 0x06: the device answers its mode text ("AP" or "BL").
 */
public class OtaQueryCmd extends BaseSharkeyCmd<OtaReqCmdResp> {
    @Override
    public byte[] getData() {
        return new byte[] { 0x06 };
    }

    @Override
    public byte getCmdCode() {
        return 119;
    }

    @Override
    public Class<OtaReqCmdResp> getRespClass() {
        return OtaReqCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
