/*
 * Holds the recharge amount, payment order id, payment order type and loadNo for an upload, each
 * as a string behind a plain getter and setter with no checks.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 深圳上传bean
 */
public class ShenzhenRefund {
    /** 充值金额 */
    private String rechargeAmount;
    /** 支付订单号*/
    private String payOrderId;
    /** 支付订单类型*/
    private String payOrderType;
    /** 圈存号*/
    private String loadNo;

    public String getLoadNo() {
        return loadNo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setLoadNo(String loadNo) {
        this.loadNo = loadNo;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    /**
     * The amount is stored exactly as given; nothing here parses it or checks that it is numeric.
     */
    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

}
