/*
 * Immutable holder of the five values that UserCheckReq.BodyBean sends; the constructor sets them
 * once, getters read them, and there are no setters.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

public class BeijingLoginBean {

    /**
     * Takes positional Strings in the order userId, cardNo, mobile, imei, opType, which differs
     * from the field order; swapping two arguments still compiles.
     */
    public BeijingLoginBean(String userId, String cardNo, String mobile, String imei, String opType) {
        this.userId = userId;
        this.cardNo = cardNo;
        this.mobile = mobile;
        this.imei = imei;
        this.opType = opType;
    }
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    private String imei;

    public String getImei() {
        return imei;
    }

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    private String opType;

    public String getOpType() {
        return opType;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }
}
