/*
 * Carries one payOrderId, given either through the one-argument constructor or through the setter.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class QueryUnionpayOrderBean {
	
	/**
	 * The field is public, so code can also read or write it directly, bypassing the getter and
	 * setter.
	 */
	public String payOrderId;
	
	public QueryUnionpayOrderBean() {
		super();
	}

	public QueryUnionpayOrderBean(String payOrderId) {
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
