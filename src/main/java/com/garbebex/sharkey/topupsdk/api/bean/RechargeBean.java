/*
 * Holds the fields of a recharge or load request as strings: amount, trade time, payment order id
 * and type, seType, loadNo, orderType and the three accfh fields. Each field has its own getter
 * and setter, and no method checks or converts a value. Subclasses can use the protected fields
 * directly, but orderType is private and can only be reached through its accessors.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class RechargeBean {

	/**
	 * 充值或者圈存的金额
	 */
	protected String rechargeAmount;

	/**
	 * 系统时间
	 */
	protected String tradeTime;

	/**
	 * 支付的订单号
	 */
	protected String payOrderId;

	protected String payOrderType;

	/**
	 * Keeps "02" when the no-argument constructor is used. The five-argument constructor
	 * overwrites it with whatever value is passed, null included.
	 */
	protected String seType = "02";

	/**
	 * Only the setters assign these three fields and neither constructor touches them, so they
	 * start as null.
	 */
	protected String accfhaccno;
	protected String accfhtxndate;
	protected String accfhtxnseq;

	private String orderType;
	/**
	 * 圈存上传的loadNo
	 */
	protected String loadNo;

	public RechargeBean() {

	}

	/**
	 * loadNo and orderType also stay null after this constructor until their setters run.
	 */
	public RechargeBean(String rechargeAmount, String tradeTime,
			String payOrderId, String payOrderType, String seType) {
		super();
		this.rechargeAmount = rechargeAmount;
		this.tradeTime = tradeTime;
		this.payOrderId = payOrderId;
		this.payOrderType = payOrderType;
		this.seType = seType;
	}

	public String getAccfhaccno() {
		return accfhaccno;
	}

	public String getAccfhtxndate() {
		return accfhtxndate;
	}

	public String getAccfhtxnseq() {
		return accfhtxnseq;
	}

	public String getLoadNo() {
		return loadNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public String getPayOrderType() {
		return payOrderType;
	}

	public String getRechargeAmount() {
		return rechargeAmount;
	}

	public String getSeType() {
		return seType;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setAccfhaccno(String accfhaccno) {
		this.accfhaccno = accfhaccno;
	}

	public void setAccfhtxndate(String accfhtxndate) {
		this.accfhtxndate = accfhtxndate;
	}

	public void setAccfhtxnseq(String accfhtxnseq) {
		this.accfhtxnseq = accfhtxnseq;
	}

	public void setLoadNo(String loadNo) {
		this.loadNo = loadNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayOrderType(String payOrderType) {
		this.payOrderType = payOrderType;
	}

	public void setRechargeAmount(String rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public void setSeType(String seType) {
		this.seType = seType;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
