/*
 * Carries the data returned when a payment order is created, as string fields with plain getters
 * and setters. Amounts, dates and the hex card type are all kept as text, so any parsing or number
 * conversion is left to the caller. PromoQueryRespBean extends this class and redirects the amount
 * accessors to its own field.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 支付  订单创建返回数据体
 */
public class OrderRespBean {
	private String accfhaccno; //卡号
	private String accfhtxnseq; //卡内交易序号
	private String accfhtxndate; //卡内交易日期时间
	private String called; //第三方订单号
	private String merId; //第三方订单号，重复字段
	private String channelId; //合作方编号
	private String cardNo; //电子票务芯卡号：明码数据
	private String tranSeq; //交易编号
	private String amount; //支付金额
	private String cardPhyType; //卡产品种类：16进制字符串
	/**
	 * Kept as a string, so checking it against RESULT_CODE_SUCCESS needs equals rather than ==.
	 */
	private String resultCode;
	private String resultDesc;
	private String timestamp; //交易时间：YYYYMMDDHHMMSS格式
	private String payNo; // 支付平台订单号
	
	/**
	 * Success value for resultCode; RESULT_CODE_SUCCESS.equals(resultCode) stays false, without
	 * throwing, when resultCode is null.
	 */
	public static final String RESULT_CODE_SUCCESS = "0000";

	public String getAccfhaccno() {
		return accfhaccno;
	}

	public void setAccfhaccno(String accfhaccno) {
		this.accfhaccno = accfhaccno;
	}

	public String getAccfhtxnseq() {
		return accfhtxnseq;
	}

	public void setAccfhtxnseq(String accfhtxnseq) {
		this.accfhtxnseq = accfhtxnseq;
	}

	public String getAccfhtxndate() {
		return accfhtxndate;
	}

	public void setAccfhtxndate(String accfhtxndate) {
		this.accfhtxndate = accfhtxndate;
	}

	public String getCalled() {
		return called;
	}

	public void setCalled(String called) {
		this.called = called;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTranSeq() {
		return tranSeq;
	}

	public void setTranSeq(String tranSeq) {
		this.tranSeq = tranSeq;
	}

	/**
	 * PromoQueryRespBean overrides this getter and its setter, so on such objects amount is read
	 * from and written to amountTmp instead of this field.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardPhyType() {
		return cardPhyType;
	}

	public void setCardPhyType(String cardPhyType) {
		this.cardPhyType = cardPhyType;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

}
