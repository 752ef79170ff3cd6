package com.evvonix.nfclibrary.iso;

import com.evvonix.nfclibrary.util.StringUtil;

/**
 * Public application file (SFI 15 of the payment directory): issuer (bytes 0-7), application type
 * (8), version (9), application (card) number (10-19), start and end dates (20-23, 24-27).
 */
public class PublicInfo {

    public String issuer;
    public String applicationNo;
    public String startDate;
    public String endDate;

    public static PublicInfo parseFrom(byte[] data) {
        PublicInfo info = new PublicInfo();
        info.issuer = StringUtil.byteArrayToHexString(data, 0, 8);
        info.applicationNo = StringUtil.byteArrayToHexString(data, 10, 10);
        info.startDate = StringUtil.byteArrayToHexString(data, 20, 4);
        info.endDate = StringUtil.byteArrayToHexString(data, 24, 4);
        return info;
    }
}
