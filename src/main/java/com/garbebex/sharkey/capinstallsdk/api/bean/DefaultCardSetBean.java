/*
 * Carries a city code and a payment order id, both tagged Input, with constructors that set
 * neither, only the id, or both.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;

public class DefaultCardSetBean {
    @Input
    private String cityCode;

    @Input
    private String payOrderId;

    public DefaultCardSetBean() {

    }

    /**
     * Sets only the order id; cityCode stays null until setCityCode is called.
     */
    public DefaultCardSetBean(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    /**
     * Order id comes first, then city code.
     */
    public DefaultCardSetBean(String payOrderId, String cityCode) {
        this.payOrderId = payOrderId;
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }
}
