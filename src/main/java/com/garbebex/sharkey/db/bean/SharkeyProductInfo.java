/*
 * Mutable product record with two String flag constants, plus type, version, naming, picture-link
 * and paired Bs64 fields, filled by constructors or setters. Every method stores or returns a
 * value unchanged. supportOta is a plain String, and setters accept any text, so comparing it with
 * CANNOT_OTA or SUPPORT_OTA is left to callers.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 *     产品信息bean
 * 
 * 
 */
public class SharkeyProductInfo {
	/**
	 * 0为不支持ota
	 */
	public static final String CANNOT_OTA = "0";
	/**
	 * 1为支持ota
	 */
	public static final String SUPPORT_OTA = "1";

	private String sharkeyType;

	private String appCurrVer;
	
	private String smallPicUrl;
	
	private String bigPicUrl;
	
	private String uuid;
	
	/**
	 * Unlike the other fields, this name starts with a capital letter. Outside code reaches it
	 * only through getProductNameZh and setProductNameZh, so renaming the field leaves that
	 * interface unchanged.
	 */
	private String ProductNameZh;
	
	private String productNameEn;
	
	/**
	 * Compared as text with CANNOT_OTA ("0") or SUPPORT_OTA ("1"); any other value, including
	 * null, matches neither.
	 */
	private String supportOta;
	
	private String smallPicBs64;
	
	private String bigPicBs64;

	public SharkeyProductInfo() {

	}

	public SharkeyProductInfo(String sharkeyType) {
		this.sharkeyType = sharkeyType;
	}

	/**
	 * All ten parameters are Strings in field order, so a swapped pair such as smallPicUrl and
	 * bigPicUrl compiles silently. productNameZhc and productNameEnc feed ProductNameZh and
	 * productNameEn.
	 */
	public SharkeyProductInfo(String sharkeyType, String appCurrVer,
			String smallPicUrl, String bigPicUrl, String uuid,
			String productNameZhc, String productNameEnc, String supportOta,
			String smallPicBs64, String bigPicBs64) {
		
		super();
		this.sharkeyType = sharkeyType;
		this.appCurrVer = appCurrVer;
		this.smallPicUrl = smallPicUrl;
		this.bigPicUrl = bigPicUrl;
		this.uuid = uuid;
		// No this. prefix is needed, because the parameter name differs from the field name.
		ProductNameZh = productNameZhc;
		this.productNameEn = productNameEnc;
		this.supportOta = supportOta;
		this.smallPicBs64 = smallPicBs64;
		this.bigPicBs64 = bigPicBs64;
	}


	public String getSharkeyType() {
		return sharkeyType;
	}

	public void setSharkeyType(String sharkeyType) {
		this.sharkeyType = sharkeyType;
	}

	public String getAppCurrVer() {
		return appCurrVer;
	}

	public void setAppCurrVer(String appCurrVer) {
		this.appCurrVer = appCurrVer;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProductNameZh() {
		return ProductNameZh;
	}

	public void setProductNameZh(String productNameZh) {
		ProductNameZh = productNameZh;
	}

	public String getProductNameEn() {
		return productNameEn;
	}

	public void setProductNameEn(String productNameEn) {
		this.productNameEn = productNameEn;
	}

	public String getSupportOta() {
		return supportOta;
	}

	public void setSupportOta(String supportOta) {
		this.supportOta = supportOta;
	}

	public String getSmallPicBs64() {
		return smallPicBs64;
	}

	public void setSmallPicBs64(String smallPicBs64) {
		this.smallPicBs64 = smallPicBs64;
	}

	public String getBigPicBs64() {
		return bigPicBs64;
	}

	public void setBigPicBs64(String bigPicBs64) {
		this.bigPicBs64 = bigPicBs64;
	}
}
