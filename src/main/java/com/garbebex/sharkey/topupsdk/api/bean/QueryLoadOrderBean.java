/*
 * Holds the parameters and result page of a load-order query as plain string fields, plus a list
 * of LoadOrderListItemBean entries, all read and written through getters and setters. No method
 * checks or converts a value, so rows, page and total stay strings and are never parsed here.
 * cardNo can be set but has no getter, so within this class only toString reads it.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

import java.util.LinkedList;
import java.util.List;

public class QueryLoadOrderBean {

	private String curType;
	private String loadNo;
	private String payOrderId;
	private String beginTime;
	private String endTime;
	private String rows;
	private String page;
	private String total;
	private String cardNo;
	/**
	 * Starts as an empty LinkedList, so getLoadOrderList returns a non-null list until
	 * setLoadOrderList stores another reference, null included. The getter hands out this same
	 * list object, so callers can add items to it directly.
	 */
	private List<LoadOrderListItemBean> loadOrderList = new LinkedList<LoadOrderListItemBean>();

	public String getBeginTime() {
		return beginTime;
	}

	public String getCurType() {
		return curType;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getLoadNo() {
		return loadNo;
	}

	public List<LoadOrderListItemBean> getLoadOrderList() {
		return loadOrderList;
	}

	public String getPage() {
		return page;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getRows() {
		return rows;
	}

	public String getTotal() {
		return total;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCurType(String curType) {
		this.curType = curType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLoadNo(String loadNo) {
		this.loadNo = loadNo;
	}

	public void setLoadOrderList(List<LoadOrderListItemBean> loadOrderList) {
		this.loadOrderList = loadOrderList;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Prints all ten fields, cardNo included, and relies on the list's own toString, which uses
	 * each LoadOrderListItemBean's toString for its elements.
	 */
	@Override
	public String toString() {
		return "QueryLoadOrderBean{" +
				"curType='" + curType + '\'' +
				", loadNo='" + loadNo + '\'' +
				", payOrderId='" + payOrderId + '\'' +
				", beginTime='" + beginTime + '\'' +
				", endTime='" + endTime + '\'' +
				", rows='" + rows + '\'' +
				", page='" + page + '\'' +
				", total='" + total + '\'' +
				", cardNo='" + cardNo + '\'' +
				", loadOrderList=" + loadOrderList +
				'}';
	}
}
