package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

/**
 * 功能开关应答(设备主动上报或通用解析)
 */
public class FunctionSwitchCmdResp extends FunctionSwitchBaseCmdResp {
}
