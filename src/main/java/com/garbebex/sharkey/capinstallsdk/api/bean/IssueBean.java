/*
 * Wraps one Input-tagged payment order id, set through the constructor or the setter.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;

public class IssueBean {

    @Input
    private String payOrderId;

    /**
     * Leaves payOrderId null.
     */
    public IssueBean() {

    }

    public IssueBean(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }
}
