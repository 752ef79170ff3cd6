package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "sleepData".
 */
public class SleepData {

    private Long id;
    private String deviceId;
    private int timeMinutes;
    private int startMinutes;
    private int type;
    private String rawData;
    private int synstate;

    public SleepData() {
    }

    public SleepData(Long id) {
        this.id = id;
    }

    public SleepData(Long id, String deviceId, int timeMinutes, int startMinutes, int type, String rawData, int synstate) {
        this.id = id;
        this.deviceId = deviceId;
        this.timeMinutes = timeMinutes;
        this.startMinutes = startMinutes;
        this.type = type;
        this.rawData = rawData;
        this.synstate = synstate;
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

    public int getTimeMinutes() {
        return timeMinutes;
    }

    public void setTimeMinutes(int timeMinutes) {
        this.timeMinutes = timeMinutes;
    }

    public int getStartMinutes() {
        return startMinutes;
    }

    public void setStartMinutes(int startMinutes) {
        this.startMinutes = startMinutes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public int getSynstate() {
        return synstate;
    }

    public void setSynstate(int synstate) {
        this.synstate = synstate;
    }

}
