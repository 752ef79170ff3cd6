/*
 * Carries the request that initialises a payment order for a recharge: type, amount and request
 * time, plus the order id, which the three-argument constructor leaves null. Values are strings
 * and are passed through unchanged.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 充值初始化订单的请求参数
 */

public class PayOrderInitBean {

    /**
     * 支付订单的申请时间
     */
    private String tradeTime;

    /**
     * 支付订单的金额
     */
    private String payOrderMoney;

    /**
     * 支付订单的类型
     */
    private String payOrderType;

    /**
     * 订单号
     */
    private String payOrderId;

    /**
     * Arguments come in the order type, amount, then time. All three are Strings, so a swapped
     * pair still compiles. payOrderId stays null until setPayOrderId is called.
     */
    public PayOrderInitBean(String payOrderType, String payOrderMoney, String tradeTime) {
        this.payOrderType = payOrderType;
        this.payOrderMoney = payOrderMoney;
        this.tradeTime = tradeTime;
    }

    /**
     * Leaves all four fields null.
     */
    public PayOrderInitBean(){

    }



    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderMoney() {
        return payOrderMoney;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderMoney(String payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    /**
     * Includes all four fields, starting with payOrderId.
     */
    @Override
    public String toString() {
        return "PayOrderInitBean{" +
                "payOrderId='" + payOrderId + '\'' +
                ", payOrderType='" + payOrderType + '\'' +
                ", payOrderMoney='" + payOrderMoney  + '\'' +
                ", tradeTime='" + tradeTime + '\''+
                '}';
    }
}
