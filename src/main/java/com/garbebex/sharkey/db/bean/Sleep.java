package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "sleep".
 */
public class Sleep {

    private Long id;
    private String deviceId;

    public Sleep() {
    }

    public Sleep(Long id) {
        this.id = id;
    }

    public Sleep(Long id, String deviceId) {
        this.id = id;
        this.deviceId = deviceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
