package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;

/**
 * 设备支持的功能：数据域原样保存
 */
public class QueryDeviceSupportFunctionCmdResp extends FunctionSwitchBaseCmdResp {
}
