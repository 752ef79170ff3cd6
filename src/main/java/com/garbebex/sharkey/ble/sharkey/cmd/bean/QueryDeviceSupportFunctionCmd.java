/*
 * Asks the device which functions it supports by sending function-switch sub code 0x08 with no
 * arguments, so the data field is just that one byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmd;

/**
 * 查询设备支持的功能：功能开关子功能号 0x08
 */
public class QueryDeviceSupportFunctionCmd extends FunctionSwitchBaseCmd<QueryDeviceSupportFunctionCmdResp> {
    @Override
    protected byte subCode() {
        return 0x08;
    }

    @Override
    public Class<QueryDeviceSupportFunctionCmdResp> getRespClass() {
        return QueryDeviceSupportFunctionCmdResp.class;
    }
}
