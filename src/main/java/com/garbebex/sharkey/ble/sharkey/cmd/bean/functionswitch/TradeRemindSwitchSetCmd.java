/*
 * Turns the trade reminder on or off by ORing the switch value onto sub code 0x02. The reply comes
 * back as a FunctionSwitchSetCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

/**
 * 交易提醒开关：子功能号 0x02，开关位 0x80
 */
public class TradeRemindSwitchSetCmd extends FunctionSwitchBaseCmd<FunctionSwitchSetCmdResp> {
    private final byte switchVal;

    public TradeRemindSwitchSetCmd(byte switchVal) {
        this.switchVal = switchVal;
    }

    @Override
    protected byte subCode() {
        // For example, 0x80 gives 0x82, and 0x00 leaves 0x02.
        return (byte) (0x02 | switchVal);
    }

    @Override
    public Class<FunctionSwitchSetCmdResp> getRespClass() {
        return FunctionSwitchSetCmdResp.class;
    }
}
