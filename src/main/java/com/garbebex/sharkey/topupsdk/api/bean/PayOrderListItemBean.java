/*
 * Holds one payment record from a list: order id, type, card number, amount, time and status, all
 * as strings. It has only the default constructor, so each field is null until its setter runs,
 * and toString prints all six fields.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 支付记录的应答参数
 */

public class PayOrderListItemBean {



    /**
     * 交通码
     */
    private String cardNo;
    /**
     * 订单金额
     */
    private String payOrderMoney;
    /**
     * 支付订单的类型
     */
    private String payOrderType;
    /**
     * 支付时间
     */
    private String tradeTime;
    /**
     * 支付订单的状态
     */
    private String payStatus;

    /**
     * 支付订单的订单号
     */
    private String payOrderId;

    public String getCardNo() {
        return cardNo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    /**
     * The amount is kept as the string received, with no numeric parsing and no currency unit
     * applied.
     */
    public String getPayOrderMoney() {
        return payOrderMoney;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    /**
     * Payment order status as a raw string; no set of allowed values is enforced.
     */
    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Payment time, stored in whatever format the sender used.
     */
    public String getTradeTime() {
        return tradeTime;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    /**
     * The order printed differs from the declaration order, with payOrderId first.
     */
    @Override
    public String toString() {
        return "PayOrderListItemBean{" +
                "payOrderId='" + payOrderId + '\'' +
                ", payOrderType='" + payOrderType + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", payOrderMoney='" + payOrderMoney + '\'' +
                ", tradeTime='" + tradeTime + '\'' +
                ", payStatus='" + payStatus + '\'' +
                '}';
    }
}
