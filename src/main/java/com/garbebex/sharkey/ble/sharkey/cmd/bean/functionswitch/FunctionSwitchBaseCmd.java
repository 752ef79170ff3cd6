/*
 * Common base of the function-switch commands. A subclass supplies the sub code, any arguments and
 * the response class, and getData joins them under command code 0x15.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 功能开关指令 0x15：数据域为 子功能号(1) + 参数。设备应答数据域以 子功能号(含开关位) 开头
 */
public abstract class FunctionSwitchBaseCmd<T extends BaseSharkeyCmdResp> extends BaseSharkeyCmd<T> {
    /**
     * FunctionSwitchBaseCmdResp.getCmdCode returns this too, so requests and replies share one
     * code.
     */
    public static final byte CMD_CODE = 0x15;

    protected abstract byte subCode();

    protected byte[] args() {
        // Null means no arguments, and addAll then leaves the data as the single sub code byte.
        return null;
    }

    @Override
    public byte[] getData() {
        return ArrayUtils.addAll(new byte[] { subCode() }, args());
    }

    @Override
    public byte getCmdCode() {
        return CMD_CODE;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
