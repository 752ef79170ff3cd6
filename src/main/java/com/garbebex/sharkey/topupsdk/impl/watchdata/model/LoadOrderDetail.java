/*
 * Carries a load-order query and its reply. Order and merchant ids are set at construction, the
 * other string fields through setters, and the LoadOrderListItemBean list stays null until
 * setItems is called. The alias methods at the end read and write the same fields as the plain
 * accessors, so each value lives in one field under two names.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;

import java.util.List;

public final class LoadOrderDetail {
    private String orderId;
    private String status;
    private String merchantId;
    private String cardNo;
    private String amount;
    private String fee;
    private String currency;
    private List<LoadOrderListItemBean> items;

    public LoadOrderDetail() {
    }

    public LoadOrderDetail(String orderId, String merchantId) {
        this.orderId = orderId;
        this.merchantId = merchantId;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setItems(List<LoadOrderListItemBean> items) {
        this.items = items;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getCardNo() {
        return this.cardNo;
    }

    public final void setFee(String fee) {
        this.fee = fee;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final String getFee() {
        return this.fee;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final List<LoadOrderListItemBean> getItems() {
        return this.items;
    }

    // AbstractRechargeService names these values by their meaning; TopupHttpClient sends and reads them in the fields below.

    public final void setPage(String page) {
        // The page is stored in cardNo, so setPage("2") makes getCardNo() return "2".
        setCardNo(page);
    }

    public final void setRows(String rows) {
        // Rows share the amount field, so setAmount overwrites them.
        setAmount(rows);
    }

    public final void setBeginTime(String beginTime) {
        // The begin time is kept in fee and read back through getFee.
        setFee(beginTime);
    }

    public final void setEndTime(String endTime) {
        // The end time is kept in currency and read back through getCurrency.
        setCurrency(endTime);
    }

    public final String getTotal() {
        // The total is whatever setStatus last stored.
        return getStatus();
    }

    public final List<LoadOrderListItemBean> getLoadOrderList() {
        return getItems();
    }
}
