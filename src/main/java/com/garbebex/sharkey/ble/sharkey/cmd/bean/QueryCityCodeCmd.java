/*
 * Queries the device's city code with function switch sub-function 0x06; the reply is parsed as
 * QueryCityCodeCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmd;

/**
 * 查询城市代码：功能开关子功能号 0x06
 */
public class QueryCityCodeCmd extends FunctionSwitchBaseCmd<QueryCityCodeCmdResp> {
    @Override
    protected byte subCode() {
        return 0x06;
    }

    @Override
    public Class<QueryCityCodeCmdResp> getRespClass() {
        return QueryCityCodeCmdResp.class;
    }
}
