/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.data;

/**
 * Holds one card's wallet details as plain fields with getters and setters; setStatus takes a
 * string and wraps it in a new AppStatus, which getStatus then returns.
 */
public class UniteAppDetail implements java.io.Serializable {

    private String appID;
    private String appName;
    private String appProviderName;
    private String cardType;
    private String mPanId;
    private String lastDigits;
    private String appIcon;
    private AppStatus status;
    private String mPan;
    private String sPan;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppProviderName() {
        return appProviderName;
    }

    public void setAppProviderName(String appProviderName) {
        this.appProviderName = appProviderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMPanId() {
        return mPanId;
    }

    public void setMPanId(String mPanId) {
        this.mPanId = mPanId;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public AppStatus getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = new AppStatus(status);
    }

    public String getMPan() {
        return mPan;
    }

    public void setMPan(String mPan) {
        this.mPan = mPan;
    }

    public String getSPan() {
        return sPan;
    }

    public void setSPan(String sPan) {
        this.sPan = sPan;
    }
}
