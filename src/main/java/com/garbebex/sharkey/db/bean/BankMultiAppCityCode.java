package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "bankMultiAppCityCode".
 */
public class BankMultiAppCityCode {

    private Long id;
    private String cityCode;
    private String cityName;
    private String cityEnName;
    private int cityType;

    public BankMultiAppCityCode() {
    }

    public BankMultiAppCityCode(Long id) {
        this.id = id;
    }

    public BankMultiAppCityCode(Long id, String cityCode, String cityName, String cityEnName, int cityType) {
        this.id = id;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.cityEnName = cityEnName;
        this.cityType = cityType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

}
