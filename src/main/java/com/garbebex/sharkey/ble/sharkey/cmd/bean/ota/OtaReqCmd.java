/*
 * Requests entry into OTA mode by sending sub-code 0x01 under the same command code 119 as
 * OtaQueryDevInfoCmd, and names OtaReqCmdResp as the reply parser.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * OTA 进入OTA指令，透传指令。
 * */
public class OtaReqCmd extends BaseSharkeyCmd<OtaReqCmdResp> {

    public Class<OtaReqCmdResp> getRespClass() {
        return OtaReqCmdResp.class;
    }

    public int cmdSupportEnv() {
        return 1;
    }

    public byte getCmdCode() {
        return 119;
    }

    public byte[] getData() {
        byte[] subCmdData = new byte[1];
        subCmdData[0] = 0x01;
        return subCmdData;
    }

}
