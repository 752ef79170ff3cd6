/*
 * Immutable holder of the five values that UserTerminalCheckReq.BodyBean sends; they are set only
 * in the constructor and read through getters.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

public class TerminalLoginBean {

    /**
     * Takes positional Strings in the order userId, mobileType, mobileVersion, imei, imsi; two
     * swapped arguments compile without error, so the order matters.
     */
    public TerminalLoginBean(String userId, String mobileType, String mobileVersion, String imei, String imsi) {
        this.userId = userId;
        this.mobileType = mobileType;
        this.mobileVersion = mobileVersion;
        this.imei = imei;
        this.imsi = imsi;
    }
    private String imei;

    public String getImei() {
        return imei;
    }

    private String imsi;

    public String getImsi() {
        return imsi;
    }

    private String mobileType;

    public String getMobileType() {
        return mobileType;
    }

    private String mobileVersion;

    public String getMobileVersion() {
        return mobileVersion;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }
}
