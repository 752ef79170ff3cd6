/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.request;

public class CheckBinRequestParams extends RequestParams {

    private String sPan;

    public String getSPan() {
        return sPan;
    }

    public void setSPan(String sPan) {
        this.sPan = sPan;
    }
}
