/*
 * Sends one packet of a balance script with command 45: the caller's packet number followed by the
 * script bytes. Numbering the packets and marking the last one are left to the caller.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 下发余额脚本：数据域为 包序号(2字节，最后一包置高位) + 脚本数据
 */
public class SendBalanceScriptCmd extends BaseSharkeyCmd<SendBalanceScriptCmdResp> {
    private final byte[] no;
    private final byte[] script;

    public SendBalanceScriptCmd(byte[] no, byte[] script) {
        this.no = no;
        this.script = script;
    }

    @Override
    public byte[] getData() {
        // Both arrays are taken as given, with no length check, and a null one adds nothing.
        return ArrayUtils.addAll(no, script);
    }

    @Override
    public byte getCmdCode() {
        return 45;
    }

    @Override
    public Class<SendBalanceScriptCmdResp> getRespClass() {
        return SendBalanceScriptCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
