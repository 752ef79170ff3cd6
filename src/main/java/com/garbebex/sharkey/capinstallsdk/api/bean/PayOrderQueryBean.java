/*
 * Holds a payment order id and an order type, both tagged Input, with constructors that set
 * neither, only the id, or both. Either value can be replaced later through its setter.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;

/**
 * 支付订单查询
 */
public class PayOrderQueryBean {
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

    public PayOrderQueryBean() {
    }

    /**
     * Leaves payOrderType null until setPayOrderType is called.
     */
    public PayOrderQueryBean(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public PayOrderQueryBean(String payOrderId, String payOrderType) {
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

    @Override
    public String toString() {
        // Quotes both values, so an unset type prints as payOrderType='null'.
        return "PayOrderQueryBean{" + "payOrderId='" + payOrderId + '\'' + ", payOrderType='" + payOrderType + '\'' + '}';
    }
}
