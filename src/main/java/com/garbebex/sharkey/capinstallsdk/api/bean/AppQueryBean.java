/*
 * Carries a city code tagged Input and a list of application entries tagged Output. Plain getters
 * and setters read and replace both fields, and toString prints them.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;
import com.garbebex.sharkey.capinstallsdk.api.annotation.Output;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.ApplicationListBean;

import java.util.List;

/**
 * 应用可用列表查询
 */
public class AppQueryBean {

    /**
     * 城市编码
     */
    @Input
    private String cityCode;

    /**
     * 可用应用列表
     */
    @Output
    private List<ApplicationListBean> applicationList;

    public List<ApplicationListBean> getApplicationList() {
        return this.applicationList;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getApplicationList.
     */
    public void setApplicationList(List<ApplicationListBean> applicationList) {
        this.applicationList = applicationList;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        // Prints null for an unset field, because string concatenation turns a null reference into
        // the text null.
        return "AppQueryBean{" + "cityCode='" + cityCode + '\'' + ", applicationList=" + applicationList + '}';
    }
}
