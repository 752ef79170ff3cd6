/*
 * Coupon query request bean: the inherited card number plus the coupon number to look up.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 优惠券查询请求
 */
public class PromoQueryReqBean extends AbsReqBean {
	private String promotionCode;// 优惠券编号

	public String getPromotionCode() {
		return promotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}
}
