/*
 * Gathers four Input-tagged strings (app aid, city code, app version, order type), a map of
 * payment parameters that carries no annotation, and one Output-tagged order id. Only the implicit
 * no-argument constructor exists, so every field, the map included, starts null and is filled
 * through setters.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;
import com.garbebex.sharkey.capinstallsdk.api.annotation.Output;

import java.util.Map;

public class PayOrderInitBean {

    /**
     * app aid
     */
    @Input
    private String appAid;

    /**
     * 城市编码
     */
    @Input
    private String cityCode;

    /**
     * app 版本
     */
    @Input
    private String appVersion;

    /**
     * 订单类型
     */
    @Input
    private String payOrderType;

    /**
     * 支付参数
     */
    private Map<String, String> payParameters;

    /**
     * 支付订单号
     */
    @Output
    private String payOrderId;

    public String getAppAid() {
        return this.appAid;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getPayOrderId() {
        return this.payOrderId;
    }

    public String getPayOrderType() {
        return this.payOrderType;
    }

    /**
     * Returns the stored map itself, so changes a caller makes through it change this bean's
     * content.
     */
    public Map<String, String> getPayParameters() {
        return payParameters;
    }

    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    /**
     * Stores the map reference without copying; passing null makes getPayParameters return null.
     */
    public void setPayParameters(Map<String, String> payParameters) {
        this.payParameters = payParameters;
    }

    @Override
    public String toString() {
        // Prints payParameters last, after payOrderId, although the field is declared before it; a
        // null map prints as null.
        return "PayOrderInitBean{" + "appAid='" + appAid + '\'' + ", cityCode='" + cityCode + '\'' + ", appVersion='"
                + appVersion + '\'' + ", payOrderType='" + payOrderType + '\'' + ", payOrderId='" + payOrderId + '\''
                + ", payParameters=" + payParameters + '}';
    }
}
