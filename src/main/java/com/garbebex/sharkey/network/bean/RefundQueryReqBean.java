/*
 * Refund result query bean: the inherited card number plus the platform order number and the
 * payment channel.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 退款结果查询请求
 */
public class RefundQueryReqBean extends AbsReqBean {
	private String payNo;// 支付平台订单号
	private String payChannel;// 支付渠道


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

}
