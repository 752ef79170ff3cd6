package com.evvonix.nfclibrary.iso;

import com.evvonix.nfclibrary.util.StringUtil;

/**
 * E-purse parameters (SFI 17 of the ticket application): byte 0 is the enabled flag ("00" enabled),
 * bytes 1-4 the highest balance allowed, in fen, as hex.
 */
public class PbocInfo {

    public String enabledFlag;
    public String amountLimit;

    public static PbocInfo parseFrom(byte[] data) {
        PbocInfo info = new PbocInfo();
        info.enabledFlag = StringUtil.byteArrayToHexString(data, 0, 1);
        info.amountLimit = StringUtil.byteArrayToHexString(data, 1, 4);
        return info;
    }
}
