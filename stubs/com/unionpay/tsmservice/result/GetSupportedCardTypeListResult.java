/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.result;

public class GetSupportedCardTypeListResult implements java.io.Serializable {

    private com.unionpay.tsmservice.data.CardTypeListItem[] appList;

    public com.unionpay.tsmservice.data.CardTypeListItem[] getAppList() {
        return appList;
    }

    public void setAppList(com.unionpay.tsmservice.data.CardTypeListItem[] appList) {
        this.appList = appList;
    }
}
