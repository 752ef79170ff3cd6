/*
 * Base of the payment platform request beans, holding the card number they share.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 支付平台请求的父类：卡号
 */
public abstract class AbsReqBean {
	private String cardNo;// 卡号

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
