/*
 * Holds a time range, a total kept as a string, and a list of LoadOrderListItemBean entries, each
 * behind a plain getter and setter with no checks.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

import java.util.List;

public class QueryUnfinishLoadBean {
	private String beginTime;
	private String endTime;
	private String total;
	/**
	 * Unlike the list in QueryLoadOrderBean, this one has no initializer, so getLoadOrderList
	 * returns null until setLoadOrderList is called.
	 */
	private List<LoadOrderListItemBean> loadOrderList;
	
	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public List<LoadOrderListItemBean> getLoadOrderList() {
		return loadOrderList;
	}
	
	public String getTotal() {
		return total;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLoadOrderList(List<LoadOrderListItemBean> loadOrderList) {
		this.loadOrderList = loadOrderList;
	}
	
	public void setTotal(String total) {
		this.total = total;
	}
}
