/*
 * Holds the fields of a payment order creation request as plain strings, with one getter and
 * setter per field and no validation or conversion. Both the sale amount (amountTmp) and the
 * payment amount (amount) are kept, so callers set each one separately.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 支付  订单创建请求
 */
public class CreateOrderReqBean extends AbsReqBean {
	private String amountTmp;// 发售金额
	private String amount;// 支付金额
	private String payChannel;// 支付渠道
	/**
	 * Every new instance starts with this value; setCityCode replaces it, and passing null leaves
	 * the field null.
	 */
	private String cityCode = "1001";// 城市编码：默认卡管中心1001
	private String appAid;// 应用aid
	private String appAidVersion;// 应用版本
	private String seId;// SE编号

	public String getAmountTmp() {
		return amountTmp;
	}

	public void setAmountTmp(String amountTmp) {
		this.amountTmp = amountTmp;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAppAid() {
		return appAid;
	}

	public void setAppAid(String appAid) {
		this.appAid = appAid;
	}

	public String getAppAidVersion() {
		return appAidVersion;
	}

	public void setAppAidVersion(String appAidVersion) {
		this.appAidVersion = appAidVersion;
	}

	public String getSeId() {
		return seId;
	}

	public void setSeId(String seId) {
		this.seId = seId;
	}

}
