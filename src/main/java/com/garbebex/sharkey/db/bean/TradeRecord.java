/*
 * Mutable trade record with String constants for trade type and industry codes. Its fields hold
 * ids, a card number, raw data, time, money and new balance as Strings, plus a Long check time and
 * an int synState. Constructors set no field, the id only, or all twelve fields, and getters and
 * setters pass values through unchanged. tradeType and tradeIndustry are plain Strings, so
 * matching them against the constants is left to callers.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 * 
 * 
 * 
 */
public class TradeRecord {
	/**
	 * 普通消费记录
	 */
	public static final String TRADE_TYPE_COUSTOM = "0";
	/**
	 * 充值
	 */
	public static final String TRADE_TYPE_RECHARGE = "1";
	/**
	 * 解高铁
	 */
	public static final String TRADE_TYPE_UNLOAD = "2";
	/**
	 * 修改透支限额记录
     */
	public static final String TRADE_TYPE_UPDATA_OVERDRAW_LIMIT = "3";
	
	/**
	 * 普通消费记录2
	 */
	public static final String TRADE_TYPE_COUSTOM2 = "4";
	
	/**
	 * 交通卡标识
	 */
	public static final String TRADE_INDUSTRY_TRAFFIC = "00";
	/**
	 * 银行标识
	 */
	public static final String TRADE_INDUSTRY_BANK = "01";

	private Long id;

	private String userId;

	private String deviceId;

	private String cardNo;

	/**
	 * Compared with two-character codes such as TRADE_INDUSTRY_TRAFFIC ("00") and
	 * TRADE_INDUSTRY_BANK ("01"). Because these are Strings, "0" or "1" would match neither.
	 */
	private String tradeIndustry;

	private String tradeRawData;

	private String tradeTime;

	/**
	 * Money and balance are Strings that are never parsed here, so their format and units depend
	 * on whoever sets them.
	 */
	private String tradeMoney;

	/**
	 * Holds one of the type constants "0" to "4". TRADE_TYPE_COUSTOM and TRADE_TYPE_COUSTOM2 are
	 * distinct values, so a test against only one of them misses records of the other.
	 */
	private String tradeType;

	/**
	 * Boxed Long, null until set, while synState is a primitive int that starts at 0.
	 */
	private Long checkRecordTime;

	private int synState;
	
	private String newBalance;

	public TradeRecord() {

	}

	public TradeRecord(Long id) {
		this.id = id;
	}

	/**
	 * Twelve arguments in field order. Most are Strings, so a swapped pair such as tradeTime and
	 * tradeMoney compiles without error.
	 */
	public TradeRecord(Long id, String userId, String deviceId, String cardNo,
			String tradeIndustry, String tradeRawData, String tradeTime,
			String tradeMoney, String tradeType, Long checkRecordTime,
			int synState, String newBalance) {

		this.id = id;
		this.userId = userId;
		this.deviceId = deviceId;
		this.cardNo = cardNo;
		this.tradeIndustry = tradeIndustry;
		this.tradeRawData = tradeRawData;
		this.tradeTime = tradeTime;
		this.tradeMoney = tradeMoney;
		this.tradeType = tradeType;
		this.checkRecordTime = checkRecordTime;
		this.synState = synState;
		this.newBalance = newBalance;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCardNo() {
		return this.cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTradeIndustry() {
		return this.tradeIndustry;
	}

	public void setTradeIndustry(String tradeIndustry) {
		this.tradeIndustry = tradeIndustry;
	}

	public String getTradeRawData() {
		return this.tradeRawData;
	}

	public void setTradeRawData(String tradeRawData) {
		this.tradeRawData = tradeRawData;
	}

	public String getTradeTime() {
		return this.tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getTradeMoney() {
		return this.tradeMoney;
	}

	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getTradeType() {
		return this.tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public Long getCheckRecordTime() {
		return this.checkRecordTime;
	}

	public void setCheckRecordTime(Long checkRecordTime) {
		this.checkRecordTime = checkRecordTime;
	}

	public int getSynState() {
		return this.synState;
	}

	public void setSynState(int synState) {
		this.synState = synState;
	}

    public String getNewBalance() {
        return newBalance;
    }

    public void setNewBalance(String newBalance) {
        this.newBalance = newBalance;
    }
	
}
