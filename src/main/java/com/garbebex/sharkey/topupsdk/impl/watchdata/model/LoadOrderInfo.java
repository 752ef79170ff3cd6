/*
 * Carries a load-order record or query reply. Eight string fields can be given at construction and
 * the others through setters. The alias methods at the end share storage with the plain accessors
 * rather than adding fields.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;

import java.util.LinkedList;
import java.util.List;

public final class LoadOrderInfo {
    private String status;
    /**
     * Starts empty, so getItems is non-null unless setItems(null) is called. setItems swaps in the
     * caller's list object instead of adding to this one.
     */
    private List<LoadOrderListItemBean> items = new LinkedList<>();
    private String orderId;
    private String channel;
    private String cardNo;
    private String amount;
    private String currency;
    private String fee;
    private String date;
    private String time;
    private String remark;

    public LoadOrderInfo() {
    }

    public LoadOrderInfo(String orderId, String cardNo, String amount, String currency, String fee, String date, String time, String remark) {
        this.orderId = orderId;
        this.cardNo = cardNo;
        this.amount = amount;
        this.currency = currency;
        this.fee = fee;
        this.date = date;
        this.time = time;
        this.remark = remark;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setItems(List<LoadOrderListItemBean> items) {
        this.items = items;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getCardNo() {
        return this.cardNo;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getFee() {
        return this.fee;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final List<LoadOrderListItemBean> getItems() {
        return this.items;
    }

    // AbstractRechargeService names these values by their meaning; TopupHttpClient sends and reads them in the fields below.

    public final void setCurType(String curType) {
        // The currency type is kept in channel, so getChannel returns it.
        setChannel(curType);
    }

    public final void setCardNo(String cardNo) {
        // This writes the status field, not cardNo. The cardNo field is set only by the
        // eight-argument constructor, so getCardNo never returns a value passed here, and
        // getStatus does.
        setStatus(cardNo);
    }

    public final String getPage() {
        // The page is read from time, so setTime("3") makes getPage() return "3". Likewise rows
        // come from date and the total from remark.
        return getTime();
    }

    public final String getRows() {
        return getDate();
    }

    public final String getTotal() {
        return getRemark();
    }

    public final List<LoadOrderListItemBean> getLoadOrderList() {
        // Returns the same list object as getItems.
        return getItems();
    }
}
