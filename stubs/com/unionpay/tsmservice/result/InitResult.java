/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.result;

public class InitResult implements java.io.Serializable {

    private com.unionpay.tsmservice.data.UpdateInfo updateInfo;

    public com.unionpay.tsmservice.data.UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(com.unionpay.tsmservice.data.UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
