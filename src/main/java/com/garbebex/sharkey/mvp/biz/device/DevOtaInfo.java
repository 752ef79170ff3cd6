package com.garbebex.sharkey.mvp.biz.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware images of one update of one band, in the order they are written.
 */
public class DevOtaInfo {
    /** Update region bits sent with the WD init command: main (STM32) firmware, Bluetooth firmware. */
    public static final byte RGN_MAIN = 0x01;
    public static final byte RGN_BT = 0x02;

    private final SharkeyDevice sharkeyDevice;
    private List<OtaBin> otaBins = new ArrayList<>();

    public DevOtaInfo(SharkeyDevice sharkeyDevice) {
        this.sharkeyDevice = sharkeyDevice;
    }

    public SharkeyDevice getSharkeyDevice() {
        return sharkeyDevice;
    }

    public List<OtaBin> getOtaBins() {
        return otaBins;
    }

    public void setOtaBins(List<OtaBin> otaBins) {
        this.otaBins = otaBins;
    }

    public void addSmt32Bin(String newVer, String url, boolean lastPart) {
        addBin(2, newVer, url, lastPart);
    }

    public void addBtBin(String newVer, String url, boolean lastPart) {
        addBin(1, newVer, url, lastPart);
    }

    public void addDialogBin(String newVer, String url, boolean lastPart) {
        addBin(3, newVer, url, lastPart);
    }

    public void addQuAbBin(String newVer, String url, boolean lastPart) {
        addBin(4, newVer, url, lastPart);
    }

    private void addBin(int otaProtocol, String newVer, String url, boolean lastPart) {
        OtaBin bin = new OtaBin();
        bin.setOtaProtocol(otaProtocol);
        bin.setNewVer(newVer);
        bin.setBinUrl(url);
        bin.setLastPart(lastPart);
        bin.setOtaInfo(this);
        otaBins.add(bin);
    }

    /** Whether the server is told how the update went (see OtaUtils.careOatRes). */
    public boolean careOatRes() {
        return OtaUtils.careOatRes(sharkeyDevice);
    }

    /** Whether the band keeps the user's data through the update, so no backup is needed first. */
    public boolean supportSaveData() {
        return OtaUtils.supportSaveData(sharkeyDevice);
    }

    /** The regions this update writes: RGN_MAIN for an STM32 image, RGN_BT for a Bluetooth one. */
    public byte[] genUdateRgn() {
        byte rgn = 0;
        for (OtaBin bin : otaBins) {
            rgn |= bin.getOtaProtocol() == 2 ? RGN_MAIN : RGN_BT;
        }
        return new byte[]{rgn};
    }
}
