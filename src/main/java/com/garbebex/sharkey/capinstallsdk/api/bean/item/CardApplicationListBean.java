/*
 * Holds one card application entry, pairing the app fields with card number, city, order and
 * status values. Every field is a String with only a getter, so none can be set through this
 * class, and each is null until written directly.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean.item;

public class CardApplicationListBean {
    private String appAid;

    public String getAppAid() {
        return appAid;
    }

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    private String payOrderId;

    public String getPayOrderId() {
        return payOrderId;
    }
    /**
     * The amount is text here too, and nothing in this class parses it.
     */
    private String amount;

    public String getAmount() {
        return amount;
    }

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    private String bigIcon;

    public String getBigIcon() {
        return bigIcon;
    }

    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    /**
     * isDefault, isPreset and the status fields stay text; this class gives them no boolean or
     * enum meaning.
     */
    private String isDefault;

    public String getIsDefault() {
        return isDefault;
    }

    private String isPreset;

    public String getIsPreset() {
        return isPreset;
    }

    private String issueStatus;

    public String getIssueStatus() {
        return issueStatus;
    }

    private String payOrderType;

    public String getPayOrderType() {
        return payOrderType;
    }

    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    private String sdAid;

    public String getSdAid() {
        return sdAid;
    }

    private String smallIcon;

    public String getSmallIcon() {
        return smallIcon;
    }
}
