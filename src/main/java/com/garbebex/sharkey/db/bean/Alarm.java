package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "alarm".
 */
public class Alarm {

    private Long id;
    private int alarm_index;
    private int enabled;
    private int hour;
    private int minute;
    private int repeatmode;
    private long date;

    public Alarm() {
    }

    public Alarm(Long id) {
        this.id = id;
    }

    public Alarm(Long id, int alarm_index, int enabled, int hour, int minute, int repeatmode, long date) {
        this.id = id;
        this.alarm_index = alarm_index;
        this.enabled = enabled;
        this.hour = hour;
        this.minute = minute;
        this.repeatmode = repeatmode;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAlarm_index() {
        return alarm_index;
    }

    public void setAlarm_index(int alarm_index) {
        this.alarm_index = alarm_index;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
