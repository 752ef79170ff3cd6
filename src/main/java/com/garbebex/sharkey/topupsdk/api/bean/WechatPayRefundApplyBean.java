/*
 * Holds one payOrderId string behind a plain getter and setter; it is null until set.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class WechatPayRefundApplyBean {
	private String payOrderId;

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}
}
