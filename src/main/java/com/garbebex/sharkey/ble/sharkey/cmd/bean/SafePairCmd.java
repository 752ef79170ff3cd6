/*
 * Starts secure pairing with command 22. The data field joins the pairing method, the key and the
 * account bytes in that order. The band's reply, passed through parseRespBody, becomes a
 * SafePairCmdRes.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.IRespParse;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 安全配对：数据域为 配对方式(ETX) + 通信密钥 + 可选的账号字节。
 * 设备确认后应答第1字节 0x00 表示同意配对，其它值为拒绝。
 */
public class SafePairCmd extends BaseSharkeyCmd<PairCmdResp> implements IRespParse {
    private final byte[] cmdEtx;
    private final byte[] key;
    private final byte[] phone;
    private SafePairCmdRes safePairCmdRes;

    public SafePairCmd(byte[] cmdEtx, byte[] key, byte[] phone) {
        this.cmdEtx = cmdEtx;
        this.key = key;
        this.phone = phone;
        // waits for the user to confirm on the band
        timeout = 40000;
        reSendTimes = 0;
    }

    @Override
    public byte[] getData() {
        // ArrayUtils.addAll skips a null side, so a null phone sends only cmdEtx + key; for
        // example, a 1-byte method and a 16-byte key give 17 bytes.
        return ArrayUtils.addAll(ArrayUtils.addAll(cmdEtx, key), phone);
    }

    @Override
    public byte getCmdCode() {
        return 22;
    }

    @Override
    public Class<PairCmdResp> getRespClass() {
        return PairCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }

    @Override
    public void parseRespBody(byte[] respBody) {
        // A new result is made for each reply, and getSafePairCmdRes returns null until a reply
        // has been parsed.
        safePairCmdRes = new SafePairCmdRes();
        // A null or empty body counts as a refusal, the same as any first byte other than 0x00.
        safePairCmdRes.resSafePair = respBody != null && respBody.length > 0 && respBody[0] == 0x00;
    }

    public SafePairCmdRes getSafePairCmdRes() {
        return safePairCmdRes;
    }

    public static class SafePairCmdRes {
        private boolean resSafePair;

        public boolean isResSafePair() {
            return resSafePair;
        }
    }
}
