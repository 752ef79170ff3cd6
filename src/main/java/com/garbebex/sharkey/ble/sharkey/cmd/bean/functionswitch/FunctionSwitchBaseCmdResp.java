/*
 * Keeps the whole function-switch reply under the same code as the commands. The array is stored
 * as passed and may be null.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 功能开关应答 0x15：resp 为整个数据域，第1字节为子功能号(含开关位)
 */
public class FunctionSwitchBaseCmdResp extends BaseSharkeyCmdResp {
    protected byte[] resp;

    @Override
    public byte getCmdCode() {
        return FunctionSwitchBaseCmd.CMD_CODE;
    }

    @Override
    public void parseDataPacket(byte[] packet) {
        resp = packet;
    }

    public byte[] getResp() {
        return resp;
    }
}
