/*
 * Carries the request that refreshes a payment order's status: order id, amount, payment time,
 * order type and status, all strings. It has no explicit constructor and no toString, so fields
 * start null and printing it gives only Object's default text.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 支付订单的状态刷新-同步订单信息 的请求参数
 */

public class PayOrderSynchBean {


    /**
     * 支付订单的订单号
     */
    private String payOrderId;
    /**
     * 支付金额
     */
    private String payOrderMoney;
    /**
     * 支付时间
     */
    private String tradeTime;
    /**
     * 支付订单的类型
     */
    private String payOrderType;
    /**
     * 支付订单的状态
     */
    private String payStatus;




    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderMoney() {
        return payOrderMoney;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public String getPayStatus() {
        return payStatus;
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

    /**
     * The status sent for synchronisation, stored as given without any check.
     */
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
