package com.evvonix.nfclibrary.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;

/**
 * The phone's NFC reader for a screen: its adapter, the pending intent that brings a found card
 * back to the screen, and the foreground-dispatch filters (IsoDep, NfcA or Mifare Classic cards).
 */
public class NFCUtil {

    protected final Context context;

    public NFCUtil(Context context) {
        this.context = context;
    }

    public NfcAdapter getNfcAdapter() {
        return NfcAdapter.getDefaultAdapter(context);
    }

    public PendingIntent getmPendingIntent(Class<?> cls) {
        Intent intent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    public static IntentFilter[] getmFilter() {
        return new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    }

    public static String[][] getmTecList() {
        return new String[][]{{IsoDep.class.getName()}, {NfcA.class.getName()}, {MifareClassic.class.getName()}};
    }
}
