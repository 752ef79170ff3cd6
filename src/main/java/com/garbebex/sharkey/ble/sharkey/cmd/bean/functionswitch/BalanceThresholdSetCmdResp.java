package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

/**
 * 余额提醒阈值设置应答
 */
public class BalanceThresholdSetCmdResp extends FunctionSwitchBaseCmdResp {
}
