/*
 * Queries the device's supported apps through the function switch command with sub-function 0x07.
 * The answer is kept on the command itself: parseRespBody stores the data field as hex, skipping
 * its first byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.IRespParse;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 查询设备支持的应用(同 QueryAppSupportTempCmd)，结果解析到本指令
 */
public class QueryAppSupportCmd extends FunctionSwitchBaseCmd<FunctionSwitchBaseCmdResp> implements IRespParse {
    private String appSupportHex;

    @Override
    protected byte subCode() {
        return 0x07;
    }

    @Override
    public Class<FunctionSwitchBaseCmdResp> getRespClass() {
        return FunctionSwitchBaseCmdResp.class;
    }

    @Override
    public void parseRespBody(byte[] respBody) {
        // A null body leaves the value null; a one-byte body passes an empty array to the hex
        // conversion.
        appSupportHex = respBody == null ? null : HexSupport.toHexFromBytes(ArrayUtils.subarray(respBody, 1, respBody.length));
    }

    public String getAppSupportHex() {
        return appSupportHex;
    }
}
