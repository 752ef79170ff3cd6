/*
 * Mutable holder for values read from the device (battery, city code and charge percentage), using
 * negative sentinels for values not read yet; SharkeyDevice.setType creates a new one each time
 * the type is set.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.io.Serializable;

/*
* @Description 保存设备 电池电量  城市代码 等信息
* */
public class SharkeyDeviceOtherInfo  implements Serializable{

    //-1 未获取
    public static final int BAT_VAL_NOT_GET = -1;
    /*
    * -2 设备无此功能
    * */
    public static final int BAT_VAL_NOT_SUPPORT = -2;

    private static final long serialVersionUID = -8224409592067616358L;

    /*
    * 城市代码
    * -1表示没获取
    * */
    private int cityCode = -1;

    /*
    * 电池电量
    * -1表示未获取
    * -2表示不支持此功能
    * 初始值为-2，支持电量命令的设备设置为-1
    * */
    private int battery = BAT_VAL_NOT_SUPPORT;

    /*
    * 电量百分比
    * */
    private int elecPercent;

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * No sentinel here: the field starts at 0, which is also a valid percentage.
     */
    public int getElecPercent() {
        return elecPercent;
    }

    public void setElecPercent(int elecPercent) {
        this.elecPercent = elecPercent;
    }
}
