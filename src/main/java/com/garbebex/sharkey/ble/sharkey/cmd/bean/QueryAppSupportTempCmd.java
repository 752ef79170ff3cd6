/*
 * The same 0x07 query as QueryAppSupportCmd, except that the answer is parsed into a
 * QueryAppSupportTempCmdResp instead of the command.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmd;

/**
 * 查询设备支持的应用：功能开关子功能号 0x07
 */
public class QueryAppSupportTempCmd extends FunctionSwitchBaseCmd<QueryAppSupportTempCmdResp> {
    @Override
    protected byte subCode() {
        return 0x07;
    }

    @Override
    public Class<QueryAppSupportTempCmdResp> getRespClass() {
        return QueryAppSupportTempCmdResp.class;
    }
}
