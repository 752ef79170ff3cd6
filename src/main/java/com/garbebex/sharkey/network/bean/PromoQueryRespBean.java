/*
 * Describes one coupon returned by a coupon query, reusing every order field of OrderRespBean and
 * adding validity dates, code, usage state and commodity. All values stay strings, so flags such
 * as isUse and userModel must be compared as text, for example "0" rather than 0.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 优惠卷查询返回数据体
 */
public class PromoQueryRespBean extends OrderRespBean {
	private String validityStart;// 生效开始
	private String validityEnd;// 生效结束
	private String code;// 代金券密码(需要用户输入的密码)
	private String amountTmp;// 发售金额
	private String isUse;// 是否使用(0-可用,1-不可用)
	private String createChannel;// 创建渠道
	private String describeContent;//优惠券描述
	private String commodityCode;// 优惠券所属商品编号
	private String userModel;// 优惠券使用方式: 0表示手动输入，1表示绑定卡号自动匹配
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAmountTmp() {
		return amountTmp;
	}
	public void setAmountTmp(String amountTmp) {
		this.amountTmp = amountTmp;
	}
	public String getValidityStart() {
		return validityStart;
	}
	public void setValidityStart(String validityStart) {
		this.validityStart = validityStart;
	}
	public String getValidityEnd() {
		return validityEnd;
	}
	public void setValidityEnd(String validityEnd) {
		this.validityEnd = validityEnd;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public String getCreateChannel() {
		return createChannel;
	}
	public void setCreateChannel(String createChannel) {
		this.createChannel = createChannel;
	}
	/**
	 * Returns amountTmp rather than the inherited amount field, so getAmount and getAmountTmp
	 * always give the same value on this class.
	 */
	@Override
	public String getAmount() {
		return amountTmp;
	}
	/**
	 * Writes amountTmp, so a setAmount("10") call is also seen by getAmountTmp and leaves the
	 * field inherited from OrderRespBean untouched.
	 */
	@Override
	public void setAmount(String amountTmp) {
		this.amountTmp = amountTmp;
	}
	public String getDescribeContent() {
		return describeContent;
	}
	public void setDescribeContent(String describeContent) {
		this.describeContent = describeContent;
	}
	public String getCommodityCode() {
		return commodityCode;
	}
	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}
	public String getUserModel() {
		return userModel;
	}
	public void setUserModel(String userModel) {
		this.userModel = userModel;
	}

}
