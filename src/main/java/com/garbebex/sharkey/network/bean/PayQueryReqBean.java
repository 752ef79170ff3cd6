/*
 * Holds the fields of a payment query request: the payment platform order number plus coupon,
 * channel and commodity codes. Each value is stored as given, with plain accessors and no checks.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 查询请求
 */
public class PayQueryReqBean extends AbsReqBean {
	private String payNo;// 支付平台订单号
	private String promotionCode;// 优惠券编号
	private String payChannel;// 支付渠道
	private String commodityCode;// 商品编号：即票的种类
	
	public String getPayNo() {
		return payNo;
	}
	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}
	public String getPromotionCode() {
		return promotionCode;
	}
	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getCommodityCode() {
		return commodityCode;
	}
	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

}
