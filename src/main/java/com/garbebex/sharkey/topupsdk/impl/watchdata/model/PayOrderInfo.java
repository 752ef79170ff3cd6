/*
 * Holds a pay order's id and channel, fixed at construction, and a list of PayOrderListItemBean
 * entries set later.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

import com.garbebex.sharkey.topupsdk.api.bean.PayOrderListItemBean;

import java.util.List;

public final class PayOrderInfo {
    private String orderId;
    private String payChannel;
    /**
     * Null until setItems is called. No empty default is created.
     */
    private List<PayOrderListItemBean> items;

    public PayOrderInfo() {
    }

    public PayOrderInfo(String orderId, String payChannel) {
        this.orderId = orderId;
        this.payChannel = payChannel;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setItems(List<PayOrderListItemBean> items) {
        this.items = items;
    }

    public final String getPayChannel() {
        return this.payChannel;
    }

    public final List<PayOrderListItemBean> getItems() {
        return this.items;
    }

    // AbstractRechargeService reads the pay orders under this name.
    public final List<PayOrderListItemBean> getPayOrderList() {
        // Returns the same list object as getItems, so changes made through either name are seen
        // by both.
        return getItems();
    }
}
