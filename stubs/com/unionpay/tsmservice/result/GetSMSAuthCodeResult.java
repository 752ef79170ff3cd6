/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.result;

public class GetSMSAuthCodeResult implements java.io.Serializable {

    private com.unionpay.tsmservice.data.SmsAuthCode smsAuthCode;

    public com.unionpay.tsmservice.data.SmsAuthCode getSmsAuthCode() {
        return smsAuthCode;
    }

    public void setSmsAuthCode(com.unionpay.tsmservice.data.SmsAuthCode smsAuthCode) {
        this.smsAuthCode = smsAuthCode;
    }
}
