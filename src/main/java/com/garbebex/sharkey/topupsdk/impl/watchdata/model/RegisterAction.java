/*
 * Holds a registration as mobile number, card number and nation code, all set by the constructor
 * and read-only afterwards.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public class RegisterAction {

    /**
     * The mobile number comes first and the card number second, so positional callers must keep
     * that order.
     */
    public RegisterAction(String mobile, String cardNo, String nationCode) {
        this.mobile = mobile;
        this.cardNo = cardNo;
        this.nationCode = nationCode;
    }
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    private String nationCode;

    public String getNationCode() {
        return nationCode;
    }
}
