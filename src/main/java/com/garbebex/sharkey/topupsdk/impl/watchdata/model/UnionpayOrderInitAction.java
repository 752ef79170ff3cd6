/*
 * Holds a UnionPay order's user, card, amount, type and trade time from the constructor.
 * payOrderId and tn have no constructor parameter and are set later by their setters.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public class UnionpayOrderInitAction {

    /**
     * The amount comes before the type here, which is the reverse of ApiUrls. Both are Strings, so
     * swapping them would still compile.
     */
    public UnionpayOrderInitAction(String userId, String cardNo, String payOrderMoney, String payOrderType, String tradeTime) {
        this.userId = userId;
        this.cardNo = cardNo;
        this.payOrderMoney = payOrderMoney;
        this.payOrderType = payOrderType;
        this.tradeTime = tradeTime;
    }
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Returns null until setPayOrderId has been called.
     */
    public String getPayOrderId() {
        return payOrderId;
    }

    private String payOrderMoney;

    public String getPayOrderMoney() {
        return payOrderMoney;
    }

    private String payOrderType;

    public String getPayOrderType() {
        return payOrderType;
    }

    /**
     * Returns null until setTn has been called.
     */
    public String getTn() {
        return tn;
    }

    private String tradeTime;

    public String getTradeTime() {
        return tradeTime;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    private String payOrderId;

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    private String tn;

    public void setTn(String tn) {
        this.tn = tn;
    }
}
