package com.evvonix.nfclibrary.iso;

import com.evvonix.nfclibrary.util.StringUtil;

/**
 * Card status file (SFI 16 of the payment directory): byte 0 is the black-list mark, "00" when the
 * card is not listed.
 */
public class CardStatusInfo {

    public String userListMark;

    public static CardStatusInfo parseFrom(byte[] data) {
        CardStatusInfo info = new CardStatusInfo();
        info.userListMark = StringUtil.byteArrayToHexString(data, 0, 1);
        return info;
    }
}
