/*
 * Carries one payOrderId, given through the one-argument constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class UnionpayRefundBean {
	private String payOrderId;

	public UnionpayRefundBean() {
		super();
	}

	public UnionpayRefundBean(String payOrderId) {
		super();
		this.payOrderId = payOrderId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

}
