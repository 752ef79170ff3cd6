/*
 * Holds one card application's details as plain strings plus a default-card flag, with one getter
 * and setter per field and no checks or conversions. Because it is Serializable, an instance can
 * travel whole between screens, for example as an Intent extra.
 */
package com.garbebex.sharkey.main.activity.capinstall.bean;

import java.io.Serializable;

/**
 * A transit card application as the card screens pass it on: what it is, its price, its pay order
 * and whether it is the band's default card.
 */
public class CardAppBean implements Serializable {
    /**
     * The price is kept as text, like every field except defaultCard, so nothing here parses or
     * validates it. Callers convert it themselves.
     */
    private String amount;
    private String appAid;
    private String appVersion;
    private String bigIcon;
    private String smallIcon;
    /**
     * The card number is stored exactly as given, with no formatting or length rule applied here.
     */
    private String cardNo;
    private String cityCode;
    private String payOrderId;
    private String payOrderType;
    private String sdAid;
    /**
     * This is false on a new instance. It is read and written only through isDefault and
     * setDefault, whose names differ from the field's name.
     */
    private boolean defaultCard;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppAid() {
        return appAid;
    }

    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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

    public String getSdAid() {
        return sdAid;
    }

    public void setSdAid(String sdAid) {
        this.sdAid = sdAid;
    }

    public boolean isDefault() {
        return defaultCard;
    }

    public void setDefault(boolean isDefault) {
        this.defaultCard = isDefault;
    }
}
