/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.data;

/** A card's state in the wallet: "03" applied, "02" downloaded, "01" active. */
public class AppStatus implements java.io.Serializable {

    private final String status;

    public AppStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
