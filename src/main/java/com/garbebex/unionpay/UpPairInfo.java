/*
 * Mutable holder for a paired device's MAC, serial number, UUID, PIN code and support hex, all
 * plain strings set and read through accessors with no checks.
 */
package com.garbebex.unionpay;

/**
 * 银联设备的配对信息：MAC、序列号、UUID、PIN码与支持的功能
 */
public class UpPairInfo {
    private String mac;
    private String sn;
    private String uuid;
    private String pinCode;
    /**
     * Stored and returned as given; nothing here parses or validates its hex.
     */
    private String supporthex;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getSupporthex() {
        return supporthex;
    }

    public void setSupporthex(String supporthex) {
        this.supporthex = supporthex;
    }
}
