package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "issuingTrafficCard": a transit card being issued to, or issued on, a band.
 */
public class IssuingTrafficCard {

    private long id;
    private String appAid;
    private String deviceSn;
    private String appVersion;
    private Boolean isDefault;
    private Boolean isPreset;
    private String smallIcon;
    private String bigIcon;
    private String cityCode;
    private String cardNo;
    private String balance;
    private String payOrderId;
    private String payOrderType;
    private String payStatus;
    private String issueStatus;
    private String upload;

    public IssuingTrafficCard() {
    }

    public IssuingTrafficCard(long id, String appAid, String deviceSn, String appVersion, Boolean isDefault, Boolean isPreset, String smallIcon, String bigIcon, String cityCode, String cardNo, String balance, String payOrderId, String payOrderType, String payStatus, String issueStatus, String upload) {
        this.id = id;
        this.appAid = appAid;
        this.deviceSn = deviceSn;
        this.appVersion = appVersion;
        this.isDefault = isDefault;
        this.isPreset = isPreset;
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
        this.cityCode = cityCode;
        this.cardNo = cardNo;
        this.balance = balance;
        this.payOrderId = payOrderId;
        this.payOrderType = payOrderType;
        this.payStatus = payStatus;
        this.issueStatus = issueStatus;
        this.upload = upload;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppAid() {
        return appAid;
    }

    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getIsPreset() {
        return isPreset;
    }

    public void setIsPreset(Boolean isPreset) {
        this.isPreset = isPreset;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

}
