/*
 * Builds the NFC configuration request under command code 20. The no-argument constructor asks for
 * a read with the lone byte 0x10, and the byte-array constructor sends a write as 0x11 followed by
 * the given data; these are the same flag bytes NfcConfCmdResp checks.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.apache.commons.lang3.ArrayUtils;

/**
 * NFC配置读取/写入
 */
public class NfcConfCmd extends BaseSharkeyCmd<NfcConfCmdResp> {

    private static final byte READ_ARG = 0x10;
    private static final byte WRITE_ARG = 0x11;
    private final byte[] rawNfcData;

    public NfcConfCmd(byte[] nfcData) {
        rawNfcData = ArrayUtils.addAll(new byte[]{WRITE_ARG}, nfcData);
    }

    public NfcConfCmd() {
        rawNfcData = new byte[]{READ_ARG};
    }

    @Override
    public byte[] getData() {
        return rawNfcData;
    }

    @Override
    public Class<NfcConfCmdResp> getRespClass() {
        return NfcConfCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 20;
    }
}
