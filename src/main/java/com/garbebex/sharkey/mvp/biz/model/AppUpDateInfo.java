/*
 * Carries one app version result. AppUpDateModel reads url and newVer from it to start the
 * download, and url alone to find the saved apk. Every field is a String, needUpdate and size
 * included, so callers compare or parse text.
 */
package com.garbebex.sharkey.mvp.biz.model;

/**
 * APP新版本信息
 */
public class AppUpDateInfo {
    private String currVer;
    private String newVer;
    private String size;
    private String upDesc;
    private String url;
    private String needUpdate;

    public String getCurrVer() {
        return currVer;
    }

    public void setCurrVer(String currVer) {
        this.currVer = currVer;
    }

    public String getNewVer() {
        return newVer;
    }

    public void setNewVer(String newVer) {
        this.newVer = newVer;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUpDesc() {
        return upDesc;
    }

    public void setUpDesc(String upDesc) {
        this.upDesc = upDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }
}
