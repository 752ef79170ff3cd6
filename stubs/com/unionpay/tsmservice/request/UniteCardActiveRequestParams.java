/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.request;

public class UniteCardActiveRequestParams extends RequestParams {

    private String activeCode;
    private String mPanId;

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getMPanId() {
        return mPanId;
    }

    public void setMPanId(String mPanId) {
        this.mPanId = mPanId;
    }
}
