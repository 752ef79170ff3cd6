package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "bloodOxygen".
 */
public class BloodOxygen {

    private Long time;
    private String value;
    private String deviceId;
    private Boolean isSync;

    public BloodOxygen() {
    }

    public BloodOxygen(Long time) {
        this.time = time;
    }

    public BloodOxygen(Long time, String value, String deviceId, Boolean isSync) {
        this.time = time;
        this.value = value;
        this.deviceId = deviceId;
        this.isSync = isSync;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(Boolean isSync) {
        this.isSync = isSync;
    }

}
