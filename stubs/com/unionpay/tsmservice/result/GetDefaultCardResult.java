/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.result;

public class GetDefaultCardResult implements java.io.Serializable {

    private String defaultCard;

    public String getDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(String defaultCard) {
        this.defaultCard = defaultCard;
    }
}
