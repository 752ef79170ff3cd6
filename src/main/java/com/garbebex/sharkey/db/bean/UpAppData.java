/*
 * Mutable card-app record with a Long id and twelve String fields, a toString that lists every
 * field, and one derived getter for display. getAppProviderNameForUi returns the first non-blank
 * value of appProviderName and then issuerName, tested with commons-lang StringUtils. Every other
 * method stores or returns a field unchanged.
 */
package com.garbebex.sharkey.db.bean;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 上传信息bean
 * 
 * 
 * 
 */
public class UpAppData {
	
	private Long id;
	
	private String mpanId;
	
	private String appAid;
	
	private String appIcon;
	
	private String mpan;
	
	private String lastDigits;
	
	private String cardType;
	
	private String issuerName;
	
	private String appName;
	
	private String appProviderName;
	
	private String status;
	
	private String defCard;
	
	private String devId;

	public UpAppData() {

	}

	/**
	 * All twelve String fields stay null until setters or the full constructor fill them.
	 */
	public UpAppData(Long id) {
		this.id = id;
	}

	/**
	 * Thirteen arguments in field order, all Strings after the id, so a swapped pair compiles
	 * without error.
	 */
	public UpAppData(Long id, String mpanId, String appAid, String appIcon,
			String mpan, String lastDigits, String cardType, String issuerName,
			String appName, String appProviderName, String status,
			String defCard, String devId) {

		this.id = id;
		this.mpanId = mpanId;
		this.appAid = appAid;
		this.appIcon = appIcon;
		this.mpan = mpan;
		this.lastDigits = lastDigits;
		this.cardType = cardType;
		this.issuerName = issuerName;
		this.appName = appName;
		this.appProviderName = appProviderName;
		this.status = status;
		this.defCard = defCard;
		this.devId = devId;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMpanId() {
		return this.mpanId;
	}

	public void setMpanId(String mpanId) {
		this.mpanId = mpanId;
	}

	public String getAppAid() {
		return this.appAid;
	}

	public void setAppAid(String appAid) {
		this.appAid = appAid;
	}

	public String getAppIcon() {
		return this.appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getMpan() {
		return this.mpan;
	}

	public void setMpan(String mpan) {
		this.mpan = mpan;
	}

	public String getLastDigits() {
		return this.lastDigits;
	}

	public void setLastDigits(String lastDigits) {
		this.lastDigits = lastDigits;
	}

	public String getCardType() {
		return this.cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getIssuerName() {
		return this.issuerName;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppProviderName() {
		return this.appProviderName;
	}

	public void setAppProviderName(String appProviderName) {
		this.appProviderName = appProviderName;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDefCard() {
		return this.defCard;
	}

	public void setDefCard(String defCard) {
		this.defCard = defCard;
	}

	public String getDevId() {
		return this.devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}
	
	@Override
	public String toString() {
		// Every String field is single-quoted and id is not, so a null String prints as 'null' and
		// a null id as null.
		return "UpAppData{" +
				"id=" + id +
				", mpanId='" + mpanId + '\'' +
				", appAid='" + appAid + '\'' +
				", appIcon='" + appIcon + '\'' +
				", mpan='" + mpan + '\'' +
				", lastDigits='" + lastDigits + '\'' +
				", cardType='" + cardType + '\'' +
				", issuerName='" + issuerName + '\'' +
				", appName='" + appName + '\'' +
				", appProviderName='" + appProviderName + '\'' +
				", status='" + status + '\'' +
				", defCard='" + defCard + '\'' +
				", devId='" + devId + '\'' +
				'}';
	}

	/**
	 * 如果appProviderName为空，则用issuerName显示,
	 * @return
	 */
	public String getAppProviderNameForUi(){
		// isNotBlank is false for null, empty and whitespace-only text, so a provider name of "  "
		// falls through to issuerName instead of showing blank.
		if(StringUtils.isNotBlank(appProviderName)){
			return appProviderName;
		}
		// The same blank test applies to the fallback. For example, appProviderName " " with
		// issuerName "Bank" returns "Bank".
		if(StringUtils.isNotBlank(issuerName)){
			return issuerName;
		}
		// Reached only when both fields are blank. It returns appProviderName as it stands, which
		// may be null, empty or whitespace; for example, null provider with empty issuer returns
		// null.
		return appProviderName;
	}
	
}
