/*
 * Groups three Input-tagged strings that name an app in a city (city code, aid, version) with four
 * Output-tagged strings: order id, order type, pay status and issue status. The three-argument
 * constructor sets only the Input fields, so the Output fields stay null until their setters run.
 * Every field is a String, statuses included, so no value or range is checked here.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;
import com.garbebex.sharkey.capinstallsdk.api.annotation.Output;

public class AppStatusQueryBean {
    /**
     * 城市编码
     */
    @Input
    private String cityCode;

    /**
     * App Aid
     */
    @Input
    private String appAid;

    /**
     * App 版本
     */
    @Input
    private String appVersion;

    /**
     * 支付订单号
     */
    @Output
    private String payOrderId;

    /**
     * 订单类型
     */
    @Output
    private String payOrderType;

    /**
     * 订单支付状态
     */
    @Output
    private String payStatus;

    /**
     * app发行状态
     */
    @Output
    private String issueStatus;

    /**
     * Leaves every field null, so each one must be filled through its setter before use.
     */
    public AppStatusQueryBean() {

    }
    /**
     * Takes appAid first and cityCode last, unlike the field order; for example new
     * AppStatusQueryBean("A1", "2", "C9") sets appAid to A1, appVersion to 2 and cityCode to C9.
     */
    public AppStatusQueryBean(String appAid, String appVersion, String cityCode) {
        this.cityCode = cityCode;
        this.appAid = appAid;
        this.appVersion = appVersion;
    }

    public String getAppAid() {
        return this.appAid;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getIssueStatus() {
        return this.issueStatus;
    }

    public String getPayOrderId() {
        return this.payOrderId;
    }
    public String getPayOrderType() {
        return this.payOrderType;
    }
    public String getPayStatus() {return this.payStatus;}
    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }
    public void setPayOrderType(String payOrderType) {this.payOrderType = payOrderType;}
    public void setPayStatus(String payStatus) {this.payStatus = payStatus;}

    @Override
    public String toString() {
        // Lists all seven fields in declaration order and quotes each value, so an unset field
        // prints as 'null' in quotes.
        return "AppStatusQueryBean{" + "cityCode='" + cityCode + '\'' + ", appAid='" + appAid + '\''
                + ", appVersion='" + appVersion + '\'' + ", payOrderId='" + payOrderId + '\'' +
                ", payOrderType='" + payOrderType + '\'' + ", payStatus='" + payStatus + '\'' + ", issueStatus='" + issueStatus + '\'' + '}';
    }
}
