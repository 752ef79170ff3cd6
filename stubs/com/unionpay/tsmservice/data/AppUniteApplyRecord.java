/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.data;

public class AppUniteApplyRecord implements java.io.Serializable {

    private String appIcon;
    private String mPanId;
    private String appId;
    private String mPan;
    private String sPan;
    private String result;
    private String idvMethod;

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getMPanId() {
        return mPanId;
    }

    public void setMPanId(String mPanId) {
        this.mPanId = mPanId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIDVMethod() {
        return idvMethod;
    }

    public void setIDVMethod(String idvMethod) {
        this.idvMethod = idvMethod;
    }
}
