/*
 * Holds five values fixed by the constructor, plus a payOrderId that only its setter fills.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.business.model;

public class PayOrderInitAction {

    /**
     * Takes positional Strings in the order userId, cardNo, payOrderType, payOrderMoney,
     * tradeTime; payOrderMoney is kept as text and never parsed here.
     */
    public PayOrderInitAction(String userId, String cardNo, String payOrderType, String payOrderMoney, String tradeTime) {
        this.userId = userId;
        this.cardNo = cardNo;
        this.payOrderType = payOrderType;
        this.payOrderMoney = payOrderMoney;
        this.tradeTime = tradeTime;
    }
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    private String payOrderMoney;

    public String getPayOrderMoney() {
        return payOrderMoney;
    }

    private String payOrderType;

    public String getPayOrderType() {
        return payOrderType;
    }

    private String tradeTime;

    public String getTradeTime() {
        return tradeTime;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    /**
     * The only mutable field: getPayOrderId returns null until setPayOrderId is called.
     */
    private String payOrderId;

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }
}
