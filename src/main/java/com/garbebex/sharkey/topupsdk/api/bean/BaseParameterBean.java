/*
 * Carries the common parameters passed to RechargeFactory.getRecharegInstance. That factory
 * rejects a null url, cityCode, mobile or deviceId and fills a null languageType, encryptType or
 * nationCode with defaults.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 公共通用参数, 选填的参数如果有缺省的,会有默认值
 */

public class BaseParameterBean {

    /** 应用类型
     */
    private String appType;

    /** 请求地址
     *  必填项
     */
    private String url;

    /** 城市代码
     *  必填项
     */
    private String cityCode;

    /** 手机号
     *  必填项
     */
    private String mobile;

    /** 手机的设备号
     *  必填项
     */
    private String deviceId;

    /** 手机的区域号
     * 非必填项
     * 默认为"00"
     */
    private String languageType = "00";

    /** 加密类型
     */
    private String encryptType;

    /** 用户的国家区号
     */
    private String nationCode;


    /**
     * Leaves every field null except languageType, which keeps its "00" initial value.
     */
    public BaseParameterBean(){

    }
    /**
     * Sets only deviceId, so cityCode, url and mobile must still be set before the factory accepts
     * the bean.
     */
    public BaseParameterBean(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Replaces the "00" default with the given languageType; passing null here makes the factory
     * substitute the system language code.
     */
    public BaseParameterBean(String deviceId, String cityCode,String languageType) {
        this.deviceId = deviceId;
        this.cityCode = cityCode;
        this.languageType = languageType;
    }

    public String getAppType() {
        return appType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getLanguageType() {
        return languageType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationCode() {
        return nationCode;
    }


    public String getUrl() {
        return url;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }


    /**
     * RechargeFactory requires url and throws NullPointerException while it is still null.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only deviceId, cityCode and languageType; url, mobile and the other fields are left
     * out of the text.
     */
    @Override
    public String toString() {
        return "BaseParameterBean{" +
                "deviceId='" + deviceId + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", languageType='" + languageType + '\'' +
                '}';
    }
}
