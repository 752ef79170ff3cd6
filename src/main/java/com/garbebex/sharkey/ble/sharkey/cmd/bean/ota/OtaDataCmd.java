/*
 * Sends one OTA data block with command 119, answered by OtaCmdResp. The data field is 0x04, then
 * the offset, the CRC and the block, in that order.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.apache.commons.lang3.ArrayUtils;

/**
 * OTA data block, sub command 0x04: offset (4 bytes), block CRC32 (4 bytes), then the block.
 */
public class OtaDataCmd extends BaseSharkeyCmd<OtaCmdResp> {
    private final byte[] offset;
    private final byte[] crc;
    private final byte[] block;

    public OtaDataCmd(byte[] offset, byte[] crc, byte[] block) {
        this.offset = offset;
        this.crc = crc;
        this.block = block;
    }

    @Override
    public byte[] getData() {
        // With a 4-byte offset and CRC the block starts at byte 9. A null piece is dropped by
        // addAll, which shifts everything after it.
        byte[] data = ArrayUtils.addAll(new byte[] { 0x04 }, offset);
        data = ArrayUtils.addAll(data, crc);
        return ArrayUtils.addAll(data, block);
    }

    @Override
    public byte getCmdCode() {
        return 119;
    }

    @Override
    public Class<OtaCmdResp> getRespClass() {
        return OtaCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
