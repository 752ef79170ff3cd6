package com.garbebex.sharkey.mvp.biz.gson;

/**
 * One heart rate or blood oxygen reading in the JSON list a day's upload and download carry:
 * its time (minutes since 1970, as the band gives it) and its value.
 */
public class JsonHeartOxygen {

    private int time;
    private int value;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
