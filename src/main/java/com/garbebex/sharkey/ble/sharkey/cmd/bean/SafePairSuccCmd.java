/*
 * Checks after pairing that both sides hold the same key. It sends command 22 with 0x04 followed
 * by the caller's encrypted check data. It keeps the first two reply bytes as hex text in a
 * SafePairSuccRes.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.IRespParse;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 安全配对校验：数据域为 0x04 + 用通信密钥加密的校验数据。
 * 设备应答2字节结果，"0000" 表示密钥一致。
 */
public class SafePairSuccCmd extends BaseSharkeyCmd<PairCmdResp> implements IRespParse {
    private final byte[] checkData;
    private SafePairSuccRes safePairSuccRes;

    public SafePairSuccCmd(byte[] checkData) {
        this.checkData = checkData;
    }

    @Override
    public byte[] getData() {
        return ArrayUtils.addAll(new byte[] { 0x04 }, checkData);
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
        // Cleared first, so a short reply leaves null instead of an earlier result.
        safePairSuccRes = null;
        if (respBody == null || respBody.length < 2) {
            return;
        }
        safePairSuccRes = new SafePairSuccRes();
        // Only bytes 0 and 1 are read; for example, the reply 00 00 01 gives "0000", the match
        // case.
        safePairSuccRes.safePairRes = HexSupport.toHexFromBytes(ArrayUtils.subarray(respBody, 0, 2));
    }

    public SafePairSuccRes getSafePairSuccRes() {
        return safePairSuccRes;
    }

    public static class SafePairSuccRes {
        private String safePairRes;

        public String getSafePairRes() {
            return safePairRes;
        }
    }
}
