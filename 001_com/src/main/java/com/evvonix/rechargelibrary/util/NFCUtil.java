package com.evvonix.rechargelibrary.util;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;

/**
 * Filters of the NFC foreground dispatch: cards seen as IsoDep, NfcA or Mifare Classic.
 */
public class NFCUtil {

    public static IntentFilter[] getmFilter() {
        return new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    }

    public static String[][] getmTecList() {
        return new String[][]{{IsoDep.class.getName()}, {NfcA.class.getName()}, {MifareClassic.class.getName()}};
    }
}
