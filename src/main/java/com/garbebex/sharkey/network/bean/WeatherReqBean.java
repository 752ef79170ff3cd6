/*
 * Write-only JSON weather request: it has setters but no getters, so whatever builds the JSON must
 * read the fields directly.
 */
package com.garbebex.sharkey.network.bean;

/**
 * 天气查询请求（JSON）：type 0为预报，1为实时
 */
public class WeatherReqBean {
    private long userId;
    /**
     * An unset type stays 0, the forecast value; userId likewise stays 0 when never set.
     */
    private int type;
    private String nationCode;
    private String cityCode;
    private String adCode;
    private String lat;
    private String lon;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
