/*
 * Wraps a list of PayOrderListItemBean entries behind a plain getter and setter.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

import java.util.List;

public class QueryPayOrderBean {
	/**
	 * Has no initializer, so the getter returns null until the setter is called.
	 */
	private List<PayOrderListItemBean> payOrderList;

	public List<PayOrderListItemBean> getPayOrderList() {
		return payOrderList;
	}

	public void setPayOrderList(List<PayOrderListItemBean> payOrderList) {
		this.payOrderList = payOrderList;
	}

}
