/*
 * Holds the fields of a pay order sync as eight strings that the constructor sets once. The class
 * has getters only and no setters, so a sync needs a new instance.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public class PayOrderSynchAction {

    /**
     * The parameter order differs from the field order: payStatus comes after the amount, and the
     * card number comes last, after seId. Callers must pass the arguments by this order, since
     * every parameter is a String and a swap would still compile.
     */
    public PayOrderSynchAction(String userId, String payOrderId, String payOrderType, String payOrderMoney, String payStatus, String tradeTime, String seId, String cardNo) {
        this.userId = userId;
        this.payOrderId = payOrderId;
        this.payOrderType = payOrderType;
        this.payOrderMoney = payOrderMoney;
        this.payStatus = payStatus;
        this.tradeTime = tradeTime;
        this.seId = seId;
        this.cardNo = cardNo;
    }
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    private String payOrderId;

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

    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    private String seId;

    public String getSeId() {
        return seId;
    }

    private String tradeTime;

    public String getTradeTime() {
        return tradeTime;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }
}
