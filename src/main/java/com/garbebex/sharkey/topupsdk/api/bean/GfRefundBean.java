/*
 * Holds refund query parameters as plain strings: the pay order id, amount, order type and refund
 * time. It has getters and setters and does no validation.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 退款的查询参数
 * 注：当紧急退款时,只需要订单号及退款金额即可,其它参数可缺省
 */

public class GfRefundBean {


    /**
     * 退款时间
     */
    private String refoundTime;

    /**
     * 支付订单的类型
     */
    private String payOrderType;

    /**
     * 支付订单的金额
     */
    private String payOrderMoney;

    /**
     * 支付订单的订单号
     */
    private String payOrderId;

    /**
     * Sets only the order id and amount; payOrderType and refoundTime stay null until they are
     * set.
     */
    public GfRefundBean(String payOrderId, String payOrderMoney) {
        this.payOrderId = payOrderId;
        this.payOrderMoney = payOrderMoney;
    }

    /**
     * Leaves all four fields null, to be filled through the setters.
     */
    public GfRefundBean(){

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

    public String getRefoundTime() {
        return refoundTime;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    /**
     * The amount is kept as text and no number format is checked.
     */
    public void setPayOrderMoney(String payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public void setRefoundTime(String refoundTime) {
        this.refoundTime = refoundTime;
    }

}
