package com.evvonix.nfclibrary.service;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

/**
 * Mifare Classic (M1) side of a card; the library reads CPU cards only and keeps this to refuse
 * cards that also carry an M1 application.
 */
public class TagMifareService {

    private final MifareClassic m1Tag;

    public TagMifareService(Tag tag) {
        m1Tag = MifareClassic.get(tag);
    }

    public MifareClassic getM1Tag() {
        return m1Tag;
    }
}
