/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.result;

public class CheckBinCodeResult implements java.io.Serializable {

    private com.unionpay.tsmservice.data.CheckBinCodeInfo checkBinCodeInfo;

    public com.unionpay.tsmservice.data.CheckBinCodeInfo getCheckBinCodeInfo() {
        return checkBinCodeInfo;
    }

    public void setCheckBinCodeInfo(com.unionpay.tsmservice.data.CheckBinCodeInfo checkBinCodeInfo) {
        this.checkBinCodeInfo = checkBinCodeInfo;
    }
}
