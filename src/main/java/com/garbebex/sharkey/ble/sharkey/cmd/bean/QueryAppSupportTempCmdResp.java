/*
 * Turns the stored response bytes into hex anew on each call; nothing is cached.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 设备支持的应用：子功能号之后的字节，以十六进制给出("FFFF" 表示未设置)
 */
public class QueryAppSupportTempCmdResp extends FunctionSwitchBaseCmdResp {
    public String getAppSupportHex() {
        // ArrayUtils.subarray returns null for a null resp, so the end index 0 is never used.
        return HexSupport.toHexFromBytes(ArrayUtils.subarray(resp, 1, resp == null ? 0 : resp.length));
    }
}
