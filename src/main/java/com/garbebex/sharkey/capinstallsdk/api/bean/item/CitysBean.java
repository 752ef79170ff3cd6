/*
 * Holds a city's code and name as text, both with getters only.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean.item;

public class CitysBean {
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
