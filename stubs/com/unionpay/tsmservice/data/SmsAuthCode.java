/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.data;

public class SmsAuthCode implements java.io.Serializable {

    private String expireNote;

    public String getExpireNote() {
        return expireNote;
    }

    public void setExpireNote(String expireNote) {
        this.expireNote = expireNote;
    }
}
