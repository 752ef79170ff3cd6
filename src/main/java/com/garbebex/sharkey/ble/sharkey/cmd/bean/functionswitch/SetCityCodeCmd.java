/*
 * Sets the city code through function-switch sub code 0x05, with the caller's bytes sent unchanged
 * after it. Nothing checks their length, and null sends the sub code alone.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

/**
 * 设置城市代码：子功能号 0x05 + 2字节城市代码
 */
public class SetCityCodeCmd extends FunctionSwitchBaseCmd<FunctionSwitchBaseCmdResp> {
    private final byte[] cityCode;

    public SetCityCodeCmd(byte[] cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    protected byte subCode() {
        return 0x05;
    }

    @Override
    protected byte[] args() {
        return cityCode;
    }

    @Override
    public Class<FunctionSwitchBaseCmdResp> getRespClass() {
        return FunctionSwitchBaseCmdResp.class;
    }
}
