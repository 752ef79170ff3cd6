/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.result;

public class GetActivityUniteApplyResult implements java.io.Serializable {

    private com.unionpay.tsmservice.data.AppUniteApplyRecord applyResult;

    public com.unionpay.tsmservice.data.AppUniteApplyRecord getApplyResult() {
        return applyResult;
    }

    public void setApplyResult(com.unionpay.tsmservice.data.AppUniteApplyRecord applyResult) {
        this.applyResult = applyResult;
    }
}
