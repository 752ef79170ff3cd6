/*
 * Refund request bean: the inherited card number plus the platform order number, the payment
 * channel and a city code, so it holds the refund query's fields and adds the city code.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 退款请求
 */
public class RefundReqBean extends AbsReqBean {
	private String payNo;// 支付平台订单号
	private String payChannel;// 支付渠道
	private String cityCode;// 城市编码

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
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
}
