/*
 * Turns the balance reminder on or off by ORing the caller's switch value onto sub code 0x03. The
 * reply comes back as a FunctionSwitchSetCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

/**
 * 余额提醒开关：子功能号 0x03，开关位 0x80
 */
public class BalanceRemindSwitchSetCmd extends FunctionSwitchBaseCmd<FunctionSwitchSetCmdResp> {
    private final byte switchVal;

    public BalanceRemindSwitchSetCmd(byte switchVal) {
        this.switchVal = switchVal;
    }

    @Override
    protected byte subCode() {
        // For example, 0x80 gives 0x83, and 0x00 leaves 0x03.
        return (byte) (0x03 | switchVal);
    }

    @Override
    public Class<FunctionSwitchSetCmdResp> getRespClass() {
        return FunctionSwitchSetCmdResp.class;
    }
}
