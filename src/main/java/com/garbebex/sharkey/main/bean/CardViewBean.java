/*
 * Mutable holder for one card shown in the card view. viewKind says which display state to render,
 * type says what kind of card it is, and isSearching marks a search in progress. The remaining
 * fields hold transit-card details: an image resource or bitmap, city name, balance, unit and card
 * number. The VIEW_KIND_* and TYPE_* constants give the values the two ints take. The constructor
 * sets only viewKind, type and isSearching, and the other fields stay null or zero until their
 * setters are called.
 */
package com.garbebex.sharkey.main.bean;

import android.graphics.Bitmap;

/**
 * 卡片的展现数据
 *
 */
public class CardViewBean {
	//都有的值
	private int viewKind = 0;
	private int type = CardViewBean.TYPE_CITY;
	private boolean isSearching ;
	//公交卡的值
	private int cityImg;
	private Bitmap bitmapImg;
	private String cityName;
	/**
	 * Balance and unit are held as separate strings; this class does no formatting or arithmetic
	 * on them.
	 */
	private String cityBalance;
	private String cityUnit;
	private String cardNum;	//卡号

	/**
	 * This is the only constructor, and it overwrites the field initializers for viewKind and
	 * type, so those defaults never survive construction.
	 */
	public CardViewBean(boolean isSearching,int viewKind,int type){
		this.isSearching = isSearching;
		this.viewKind = viewKind;
		this.type = type;
	}
	
	/**
	 * Numbering jumps from 2 to 101. viewKind holds exactly one of these values, so a new value
	 * must differ from all of them.
	 */
	public static final int VIEW_KIND_NORMAL = 0;				//正常显示
	public static final int VIEW_KIND_NO_UNEXIST = 1;	//不支持的公交卡
	public static final int VIEW_KIND_NO_GUANXINYIWEI = 2;
	public static final int VIEW_KIND_ACCESS_FAILED = 101;		//卡片获取失败
	public static final int VIEW_KIND_NO_CARD = 102;			//无卡片数据
	public static final int VIEW_KIND_NO_DEVICE = 103;			//无设备
	public static final int VIEW_KIND_ADD = 104;				//添加卡片
	public static final int VIEW_KIND_UP = 105;					//上翻
	public static final int VIEW_KIND_SUTONG = 106;				//苏州通公交卡
	public static final int VIEW_KIND_TRAFFIC_ADD = 107;		//交通卡 - 添加卡片
	public static final int VIEW_KIND_ISSUINGTRAFFIC = 108;		//交通卡 - 发卡中(添加卡片)
	public static final int VIEW_KIND_ZYT_CARD_EXP = 109;		//智e通公交卡超期

	/**
	 * No type uses 2: the values run 0, 1, then 3 to 6.
	 */
	public static final int TYPE_CITY = 0;	// 交通卡
	public static final int TYPE_BANK = 1;	// 银行卡
	public static final int TYPE_ADD = 3;
	public static final int TYPE_UP = 4;
	public static final int TYPE_IUSSINGTRAFFIC_ADD = 5;	//发卡中交通卡
	public static final int TYPE_ZYT = 6;	// 智e通

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getViewKind() {
		return viewKind;
	}
	public void setViewKind(int viewKind) {
		this.viewKind = viewKind;
	}
	public int getCityImg() {
		return cityImg;
	}
	public void setCityImg(int cityImg) {
		this.cityImg = cityImg;
	}
	public Bitmap getBitmapImg() {
		return bitmapImg;
	}
	public void setBitmapImg(Bitmap bitmapImg) {
		this.bitmapImg = bitmapImg;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityBalance() {
		return cityBalance;
	}
	public void setCityBalance(String cityBalance) {
		this.cityBalance = cityBalance;
	}
	public String getCityUnit() {
		return cityUnit;
	}
	public void setCityUnit(String cityUnit) {
		this.cityUnit = cityUnit;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public boolean isSearching() {
		return isSearching;
	}

	public void setSearching(boolean searching) {
		isSearching = searching;
	}

	/**
	 * Lists every field for logging, including the Bitmap's own toString output.
	 */
	@Override
	public String toString() {
		return "CardViewBean{" +
				"viewKind=" + viewKind +
				", type=" + type +
				", cityImg=" + cityImg +
				", bitmapImg=" + bitmapImg +
				", cityName='" + cityName + '\'' +
				", cityBalance='" + cityBalance + '\'' +
				", cityUnit='" + cityUnit + '\'' +
				", cardNum='" + cardNum + '\'' +
				", isSearching=" + isSearching +
				'}';
	}
}
