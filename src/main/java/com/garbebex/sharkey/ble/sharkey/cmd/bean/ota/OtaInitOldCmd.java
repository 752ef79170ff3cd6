package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

/**
 * OTA init for protocol versions before 1.72, sub command 0x03, same fields as OtaInitCmd.
 */
public class OtaInitOldCmd extends OtaInitCmd {
    public OtaInitOldCmd(byte[] fileSize, byte[] fileCrc, byte[] updateRgn) {
        super(fileSize, fileCrc, updateRgn);
    }

    @Override
    protected byte subCmd() {
        return 0x03;
    }
}
