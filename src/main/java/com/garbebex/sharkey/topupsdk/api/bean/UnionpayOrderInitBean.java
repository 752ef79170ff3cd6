/*
 * Holds a payment order's money, type, trade time, id and tn as strings. The three-argument
 * constructor fills the money, type and trade time, and payOrderId and tn come only from their
 * setters.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class UnionpayOrderInitBean {
	
	private String payOrderId;
	/**
	 * Money is kept as a string here, unlike the int payOrderMoney in WechatPayOrderInitBean.
	 */
	private String payOrderMoney;
	private String payOrderType;
	private String tradeTime;
	private String tn;
	
	public UnionpayOrderInitBean() {
		super();
	}

	/**
	 * payOrderId and tn stay null after this constructor until their setters are called.
	 */
	public UnionpayOrderInitBean(String payOrderMoney, String payOrderType,
			String tradeTime) {
		super();
		this.payOrderMoney = payOrderMoney;
		this.payOrderType = payOrderType;
		this.tradeTime = tradeTime;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getPayOrderMoney() {
		return payOrderMoney;
	}

	public String getPayOrderType() {
		return payOrderType;
	}
	
	public String getTn() {
		return tn;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayOrderMoney(String payOrderMoney) {
		this.payOrderMoney = payOrderMoney;
	}

	public void setPayOrderType(String payOrderType) {
		this.payOrderType = payOrderType;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
