/*
 * Wraps an IsoDep link to the NFC tag carried by an intent and exchanges APDUs over it. NfcReset
 * must run first to read the tag and connect. LntNfctransceive then sends commands, following 61xx
 * replies with GET RESPONSE. nfcClose drops the link, and a failed exchange also calls it.
 */
package com.evvonix.rechargelibrary.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Handler;

import java.util.Arrays;

public class LntNfc {

    private Tag tag = null;    //设备信息
    private IsoDep isoDep = null;
    private Intent intent = null;
    private Activity activity = null;
    private Handler handler = null;
    /**
     * Guards connect and close so neither runs twice on the same link.
     */
    public boolean isConnect = false;
    /**
     * Returned when an exchange fails; its last two bytes are not 90 00, so checkApduResponce
     * reports failure.
     */
    private byte[] fallbackResponse = new byte[]{0, (byte) 0xa4};

    public LntNfc(Activity activity,Handler handler,Intent intent){
        this.activity = activity;
        this.handler = handler;
        this.intent = intent;
    }

/**
 *
 * 从intent取出标签并连接IsoDep
 */
    @SuppressLint("NewApi")
    public boolean NfcReset(){
        // If the intent carries no tag, the next line throws on the null tag.
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        LNTReData.LntLog("NFC",Arrays.toString(tag.getTechList()));
        if(!isConnect){
            isoDep = isoDep.get(tag);
        }
        try {
            if(!isConnect){
                isoDep.connect();
                isConnect = true;
            }
        } catch (Exception e) {

        }
        return isConnect;
    }

    /**
     *
     * 获取设备的sak
     */
    @SuppressLint("NewApi")
    public short getSak(){
        // Relies on tag having been set by NfcReset.
        short sak = NfcA.get(tag).getSak();
        return sak;
    }

    /**
     *
     * 执行apdu指令
     */
    @SuppressLint("NewApi")
    public byte[] LntNfctransceive(byte[] cmd) {
        try {
            byte[] cmdback = isoDep.transceive(cmd);

            // SW1 0x61 means more data is waiting; SW2 holds the number of bytes still available.
            if (cmdback[cmdback.length - 2] == 0x61) {
                LNTReData.LntLog("NFC", "数据未接收完");
                // GET RESPONSE asks for those SW2 bytes, and the recursive call handles further
                // 61xx chains.
                byte[] apdu = { 0x00, (byte) 0xC0, 0x00, 0x00, cmdback[cmdback.length - 1] };
                byte[] cmdback2 = LntNfctransceive(apdu);
                LNTReData.LntLog("NFC", "result2 = " + cmdback2);
                // Drops the first reply's status word and keeps the follow-up's data and status,
                // e.g. 10 data bytes plus 61 05, then 5 bytes plus 90 00, give 17 bytes ending in
                // 90 00.
                byte[] result = new byte[cmdback.length - 2 + cmdback2.length];
                int l = 0;
                for (int i = 0; i < (cmdback.length - 2); i++) {
                    result[l] = cmdback[i];
                    l++;
                }
                for (int i = 0; i < cmdback2.length; i++) {
                    result[l] = cmdback2[i];
                    l++;
                }
                LNTReData.LntLog("NFC", "result3 = " + result);
                return result;
            }
            return cmdback;
        } catch (Exception e) {
            // Any failure, including a reply shorter than two bytes, closes the link before the
            // fallback is returned.
            nfcClose();
            return fallbackResponse;
        }
    }

    @SuppressLint("NewApi")
    public void nfcClose(){
        if(isConnect){
            try {
                isoDep.close();
                isConnect = false;
            } catch (Exception e) {
            }
        }
    }

    public static boolean checkApduResponce(byte[] axRsp)
    {
        return ((axRsp[axRsp.length-2] == (byte)0x90) && (axRsp[axRsp.length-1] == (byte)0x00));
    }
}
