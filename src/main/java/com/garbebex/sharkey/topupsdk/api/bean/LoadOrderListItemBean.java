/*
 * Describes one entry in a recharge record list. It pairs the recharge order (loadNo, loadStatus)
 * with the payment order behind it (payOrderId, payOrderType, payStatus, payTime), together with
 * card data, amount, times and customer-service text. Every field is a string with a plain getter
 * and setter and no validation or conversion.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 充值记录列表子元素
 */

public class LoadOrderListItemBean {


    /**
     * 交通码
     */
    private String cardNo;

    /**
     * 支付订单的订单号
     */
    private String payOrderId;

    /**
     * 充值订单的状态
     */
    private String loadStatus;


    /**
     * 订单金额
     */
    private String txnamt;

    /**
     * 交通码序列号
     */
    private String transportNo;

    /**
     * 订单时间
     */
    private String tradeTime;

    /**
     * 充值订单的订单号
     */
    private String loadNo;

    /**
     * 支付订单的状态
     */
    private String payStatus;

    /**
     * 退款时间
     */
    private String refoundTime;


    /**
     * 订单客服提示语
     */
    private String customServiceDesc;


    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 支付订单的类型
     */
    private String payOrderType;


    /**
     * Returns the card number as stored. Like every field here, it is null until its setter is
     * called.
     */
    public String getCardNo() {
        return cardNo;
    }

    public String getCustomServiceDesc() {
        return customServiceDesc;
    }

    /**
     * Recharge order number; QueryAgainRechargeBean carries a field of the same name and meaning.
     */
    public String getLoadNo() {
        return loadNo;
    }

    /**
     * Status of the recharge order, kept separately from payStatus, which holds the payment
     * order's status.
     */
    public String getLoadStatus() {
        return loadStatus;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    /**
     * Type of the payment order, as a raw string code.
     */
    public String getPayOrderType() {
        return payOrderType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Payment time, kept apart from tradeTime, which holds the order time.
     */
    public String getPayTime() {
        return payTime;
    }

    public String getRefoundTime() {
        return refoundTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    /**
     * Serial number of the transport code, kept apart from cardNo; toString prints this one but
     * not cardNo.
     */
    public String getTransportNo() {
        return transportNo;
    }

    /**
     * Order amount as a string, passed through without parsing.
     */
    public String getTxnamt() {
        return txnamt;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomServiceDesc(String customServiceDesc) {
        this.customServiceDesc = customServiceDesc;
    }

    public void setLoadNo(String loadNo) {
        this.loadNo = loadNo;
    }

    public void setLoadStatus(String loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setRefoundTime(String refoundTime) {
        this.refoundTime = refoundTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public void setTxnamt(String txnamt) {
        this.txnamt = txnamt;
    }

    /**
     * Prints eleven of the twelve fields and leaves out cardNo; null values appear as the word
     * null.
     */
    @Override
    public String toString() {
        return "LoadOrderListItemBean{" +
                "transportNo='" + transportNo + '\'' +
                ", payOrderId='" + payOrderId + '\'' +
                ", payOrderType='" + payOrderType + '\'' +
                ", loadNo='" + loadNo + '\'' +
                ", txnamt='" + txnamt + '\'' +
                ", tradeTime='" + tradeTime + '\'' +
                ", payTime='" + payTime + '\'' +
                ", loadStatus='" + loadStatus + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", refoundTime='" + refoundTime + '\'' +
                ", customServiceDesc='" + customServiceDesc + '\'' +
                '}';
    }
}
