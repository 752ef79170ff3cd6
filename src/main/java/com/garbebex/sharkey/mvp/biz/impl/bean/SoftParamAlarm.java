/*
 * Plain holder of one alarm's values. It defines no equals or hashCode, so equals on two snapshots
 * tests identity, not values; a change check must compare the getters field by field.
 */
package com.garbebex.sharkey.mvp.biz.impl.bean;

/**
 * Snapshot of one alarm row, kept by the message settings screen to see whether the alarms changed.
 */
public class SoftParamAlarm {
    private int alarm_index;
    private long date;
    /**
     * enabled is an int rather than a boolean, so the snapshot keeps whatever value the alarm row
     * stored.
     */
    private int enabled;
    private int hour;
    private int minute;
    private int repeatmode;

    public int getAlarm_index() {
        return alarm_index;
    }

    public void setAlarm_index(int alarm_index) {
        this.alarm_index = alarm_index;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeatmode() {
        return repeatmode;
    }

    public void setRepeatmode(int repeatmode) {
        this.repeatmode = repeatmode;
    }
}
