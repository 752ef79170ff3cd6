/*
 * Starts an OTA with command 119 by sending the sub command, file size, file CRC and optional
 * update region. OtaInitCmdResp then carries the result and the offset already received.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.apache.commons.lang3.ArrayUtils;

/**
 * OTA init, sub command 0x02: file size (4 bytes), file CRC32 (4 bytes) and the optional update
 * region.
 */
public class OtaInitCmd extends BaseSharkeyCmd<OtaInitCmdResp> {
    private final byte[] fileSize;
    private final byte[] fileCrc;
    private final byte[] updateRgn;

    public OtaInitCmd(byte[] fileSize, byte[] fileCrc, byte[] updateRgn) {
        this.fileSize = fileSize;
        this.fileCrc = fileCrc;
        this.updateRgn = updateRgn;
        // The timeout is set to 10000 for this command, in the units the base class uses.
        timeout = 10000;
    }

    /**
     * This is overridable, so OtaInitOldCmd swaps only this first byte to 0x03 and keeps the rest
     * of the layout.
     */
    protected byte subCmd() {
        return 0x02;
    }

    @Override
    public byte[] getData() {
        byte[] data = ArrayUtils.addAll(new byte[] { subCmd() }, fileSize);
        data = ArrayUtils.addAll(data, fileCrc);
        // A null updateRgn is dropped, leaving 9 bytes.
        return ArrayUtils.addAll(data, updateRgn);
    }

    @Override
    public byte getCmdCode() {
        return 119;
    }

    @Override
    public Class<OtaInitCmdResp> getRespClass() {
        return OtaInitCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
