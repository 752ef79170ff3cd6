/*
 * Holds a payment order id and an order type, both tagged Input, with constructors that set
 * neither, only the id, or both.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;

/**
 * 支付订单退款
 */
public class PayRefundApplyBean {

    /**
     * 支付订单号
     */
    @Input
    private String payOrderId;

    /**
     * 订单类型
     */
    @Input
    private String payOrderType;

    public PayRefundApplyBean() {
    }

    /**
     * Leaves payOrderType null until setPayOrderType is called.
     */
    public PayRefundApplyBean(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    /**
     * Order id comes first, then order type.
     */
    public PayRefundApplyBean(String payOrderId, String payOrderType) {
        this.payOrderId = payOrderId;
        this.payOrderType = payOrderType;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }
}
