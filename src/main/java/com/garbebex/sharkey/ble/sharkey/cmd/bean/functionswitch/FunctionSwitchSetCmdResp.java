package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

/**
 * 开关设置应答
 */
public class FunctionSwitchSetCmdResp extends FunctionSwitchBaseCmdResp {
}
