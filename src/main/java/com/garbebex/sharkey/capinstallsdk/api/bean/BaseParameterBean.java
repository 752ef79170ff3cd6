/*
 * Collects parameters shared across calls: url, sn, seId, an encryption-type string and a list of
 * keys, all tagged Input, plus deviceType, which carries no annotation. encrptType starts as "1"
 * both in its initializer and in the annotation's DefaultStr, so a new instance reports "1" until
 * setEncrptType replaces it.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;

import java.util.List;

public class BaseParameterBean {

    @Input
    private String url;

    /**
     * 设备终端序列号
     */
    @Input
    private String sn;

    /**
     * 安全单元ID号
     */
    @Input
    private String seId;

    /**
     * 加密组件标识
     */
    @Input(DefaultStr = "1")
    private String encrptType = "1";

    /**
     * 加密参数
     */
    @Input
    private List<String> keys;

    /**
     * 安全单元类型
     */
    private String deviceType;

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getEncrptType() {
        return this.encrptType;
    }

    public List<String> getKeys() {
        return this.keys;
    }

    public String getSeId() {
        return this.seId;
    }

    public String getSn() {
        return this.sn;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Accepts any value, null included; nothing here puts the "1" default back afterwards.
     */
    public void setEncrptType(String encrptType) {
        this.encrptType = encrptType;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
