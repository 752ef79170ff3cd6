/*
 * Holds a WeChat payment order: its money, type, trade time and id, together with the prepay id,
 * partner id, nonce string, timestamp, package value and sign. Only the implicit no-argument
 * constructor exists, so each value has to be filled through its setter. No method checks a field
 * or derives one field from another.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class WechatPayOrderInitBean {
	/**
	 * An int, unlike the string amounts in the other beans, so it defaults to 0 rather than null
	 * and toString prints it without quotes.
	 */
	private int payOrderMoney;
	private String payOrderType;
	private String tradeTime;
	private String payOrderId;
	private String prepayId;
	private String partnerId;
	private String noncestr;
	private String timestamp;
	private String packageValue;
	private String sign;

	public String getNoncestr() {
		return noncestr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public int getPayOrderMoney() {
		return payOrderMoney;
	}

	public String getPayOrderType() {
		return payOrderType;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public void setPayOrderMoney(int payOrderMoney) {
		this.payOrderMoney = payOrderMoney;
	}

	public void setPayOrderType(String payOrderType) {
		this.payOrderType = payOrderType;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	/**
	 * Lists every field in declaration order; the string fields are quoted, so an unset one
	 * appears as 'null'.
	 */
	@Override
	public String toString() {
		return "WechatPayOrderInitBean{" +
				"payOrderMoney=" + payOrderMoney +
				", payOrderType='" + payOrderType + '\'' +
				", tradeTime='" + tradeTime + '\'' +
				", payOrderId='" + payOrderId + '\'' +
				", prepayId='" + prepayId + '\'' +
				", partnerId='" + partnerId + '\'' +
				", noncestr='" + noncestr + '\'' +
				", timestamp='" + timestamp + '\'' +
				", packageValue='" + packageValue + '\'' +
				", sign='" + sign + '\'' +
				'}';
	}
}
