/*
 * Holds the data for a repeated recharge: the payment order id and type, the trade time, loadNo
 * and a list of SaveRepairInfoListItemBean records. The three-argument constructor fills the
 * protected payment fields, while loadNo and the list are changed only through their setters.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

import java.util.LinkedList;
import java.util.List;

public class RechargeAgainBean {

	/** 支付的订单号 **/
	protected String payOrderId;

	protected String payOrderType;

	/** 系统时间 **/
	protected String tradeTime;
	private String loadNo;
	/**
	 * Starts as an empty LinkedList, so getSaveRepairInfo returns a non-null list unless
	 * setSaveRepairInfo stores null. Callers get the same list object and may append to it.
	 */
	private List<SaveRepairInfoListItemBean> saveRepairInfo = new LinkedList<SaveRepairInfoListItemBean>();

	public RechargeAgainBean() {
	}

	/**
	 * loadNo stays null after this constructor, and the list keeps its empty initial value.
	 */
	public RechargeAgainBean(String payOrderId, String payOrderType,
			String tradeTime) {
		super();
		this.payOrderId = payOrderId;
		this.payOrderType = payOrderType;
		this.tradeTime = tradeTime;
	}

	public String getLoadNo() {
		return loadNo;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getPayOrderType() {
		return payOrderType;
	}

	public List<SaveRepairInfoListItemBean> getSaveRepairInfo() {
		return saveRepairInfo;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setLoadNo(String loadNo) {
		this.loadNo = loadNo;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayOrderType(String payOrderType) {
		this.payOrderType = payOrderType;
	}

	public void setSaveRepairInfo(List<SaveRepairInfoListItemBean> saveRepairInfo) {
		this.saveRepairInfo = saveRepairInfo;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
