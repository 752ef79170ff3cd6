package com.evvonix.rechargelibrary.util;

import android.content.Context;

/**
 * The recharge library reads cards with the NFC library's reader helper, and first checks that the
 * phone has NFC and that it is switched on.
 */
public class NFCUtil extends com.evvonix.nfclibrary.util.NFCUtil {

    public NFCUtil(Context context) {
        super(context);
    }

    public boolean isSupportNFCFunction() {
        return getNfcAdapter() != null;
    }

    public boolean isNFCFFunctionOpen() {
        return getNfcAdapter() != null && getNfcAdapter().isEnabled();
    }
}
