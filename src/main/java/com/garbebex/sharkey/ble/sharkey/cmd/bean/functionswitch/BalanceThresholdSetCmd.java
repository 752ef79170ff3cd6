/*
 * Sets the balance reminder threshold: sub code 0x04 followed by the four bytes from
 * HexSupport.intToBytes4, making a 5-byte data field.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

import com.garbebex.sharkey.utils.HexSupport;

/**
 * 余额提醒阈值(分)：子功能号 0x04 + 4字节阈值
 */
public class BalanceThresholdSetCmd extends FunctionSwitchBaseCmd<BalanceThresholdSetCmdResp> {
    private final int threshold;

    public BalanceThresholdSetCmd(int threshold) {
        this.threshold = threshold;
    }

    @Override
    protected byte subCode() {
        return 0x04;
    }

    @Override
    protected byte[] args() {
        // Any int is accepted, with no range check here.
        return HexSupport.intToBytes4(threshold);
    }

    @Override
    public Class<BalanceThresholdSetCmdResp> getRespClass() {
        return BalanceThresholdSetCmdResp.class;
    }
}
