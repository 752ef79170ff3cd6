package com.garbebex.sharkey.main.activity.capinstall.bean;

public class CardAppBean {
    private String amount;

    public String getAmount() {
        return amount;
    }

    private String appAid;

    public String getAppAid() {
        return appAid;
    }

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    private String bigIcon;

    public String getBigIcon() {
        return bigIcon;
    }

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    private String smallIcon;

    public String getSmallIcon() {
        return smallIcon;
    }

    private boolean defaultCard;

    public boolean isDefault() {
        return defaultCard;
    }

    private String cityCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    private String payOrderId;

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    private String payOrderType;

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }
    public void setDefault(boolean isDefault) {
        this.defaultCard = isDefault;
    }

    private String sdAid;

    public void setSdAid(String sdAid) {
        this.sdAid = sdAid;
    }

    public String getSdAid() {
        return sdAid;
    }
}
