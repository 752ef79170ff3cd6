package com.garbebex.sharkey.mvp.biz.device;

import java.io.File;

/**
 * One firmware image of an update: how it is written to the band (otaProtocol: 1 Quintic BT,
 * 2 WD/STM32 over the band's own commands, 3 Dialog, 4 Quintic A/B pair in one file), where it
 * is downloaded from and where it lies once downloaded.
 */
public class OtaBin {
    private int otaProtocol;
    private String binUrl;
    private DevOtaInfo otaInfo;
    private String newVer;
    private boolean lastPart;
    private File binFile;
    private boolean otaResSucc;

    public int getOtaProtocol() {
        return otaProtocol;
    }

    public void setOtaProtocol(int otaProtocol) {
        this.otaProtocol = otaProtocol;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public DevOtaInfo getOtaInfo() {
        return otaInfo;
    }

    public void setOtaInfo(DevOtaInfo otaInfo) {
        this.otaInfo = otaInfo;
    }

    public String getNewVer() {
        return newVer;
    }

    public void setNewVer(String newVer) {
        this.newVer = newVer;
    }

    public boolean isLastPart() {
        return lastPart;
    }

    public void setLastPart(boolean lastPart) {
        this.lastPart = lastPart;
    }

    public File getBinFile() {
        return binFile;
    }

    public void setBinFile(File binFile) {
        this.binFile = binFile;
    }

    public boolean isOtaResSucc() {
        return otaResSucc;
    }

    public void setOtaResSucc(boolean otaResSucc) {
        this.otaResSucc = otaResSucc;
    }
}
