/*
 * Holds one application entry as text fields that have getters only. Nothing in this class sets
 * them, so each stays null unless something writes the field directly.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean.item;

public class ApplicationListBean {
    /**
     * The amount is kept as text, and nothing here parses it as a number.
     */
    private String amount;

    public String getAmount() {
        return amount;
    }

    private String appAid;

    public String getAppAid() {
        return appAid;
    }

    private String appName;

    public String getAppName() {
        return appName;
    }

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    private String bigIcon;

    public String getBigIcon() {
        return bigIcon;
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
