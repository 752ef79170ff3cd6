/*
 * Holds one card application record as eleven strings, all starting empty. Every setter ignores
 * null, empty or whitespace-only input. Once a field is filled, only another non-blank value can
 * replace it, and through the setters it never becomes null.
 */
package com.garbebex.sharkey.mvp.biz.gson;

import org.apache.commons.lang3.StringUtils;

public class UpAppDataJson {
    /**
     * Because of the empty-string defaults, a getter returns "" rather than null for any field not
     * yet set through a setter.
     */
    private String mpanId = "";
    private String appAid = "";
    private String appIcon = "";
    private String mpan = "";
    private String lastDigits = "";
    private String cardType = "";
    private String issuerName = "";
    private String appName = "";
    private String appProviderName = "";
    private String status = "";
    private String defCard = "";

    public String getAppAid() {
        return appAid;
    }

    public void setAppAid(String appAid) {
        // StringUtils.isBlank is true for null, "" and whitespace such as "  ", so setAppAid("  ")
        // returns early and keeps the old value.
        if (StringUtils.isBlank(appAid)) {
            return;
        }
        this.appAid = appAid;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        if (StringUtils.isBlank(appIcon)) {
            return;
        }
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The same guard applies here: a blank name cannot clear one already stored.
     */
    public void setAppName(String appName) {
        if (StringUtils.isBlank(appName)) {
            return;
        }
        this.appName = appName;
    }

    public String getAppProviderName() {
        return appProviderName;
    }

    public void setAppProviderName(String appProviderName) {
        if (StringUtils.isBlank(appProviderName)) {
            return;
        }
        this.appProviderName = appProviderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        if (StringUtils.isBlank(cardType)) {
            return;
        }
        this.cardType = cardType;
    }

    public String getDefCard() {
        return defCard;
    }

    /**
     * With this guard the field cannot be reset to "" through the setter; only a non-blank value
     * replaces it.
     */
    public void setDefCard(String defCard) {
        if (StringUtils.isBlank(defCard)) {
            return;
        }
        this.defCard = defCard;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        if (StringUtils.isBlank(issuerName)) {
            return;
        }
        this.issuerName = issuerName;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        if (StringUtils.isBlank(lastDigits)) {
            return;
        }
        this.lastDigits = lastDigits;
    }

    public String getMpan() {
        return mpan;
    }

    /**
     * The same early return applies; setMpan(null) after setMpan("x") leaves mpan as "x".
     */
    public void setMpan(String mpan) {
        if (StringUtils.isBlank(mpan)) {
            return;
        }
        this.mpan = mpan;
    }

    public String getMpanId() {
        return mpanId;
    }

    public void setMpanId(String mpanId) {
        if (StringUtils.isBlank(mpanId)) {
            return;
        }
        this.mpanId = mpanId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The last of the guarded setters, following the same blank rule.
     */
    public void setStatus(String status) {
        if (StringUtils.isBlank(status)) {
            return;
        }
        this.status = status;
    }
}
