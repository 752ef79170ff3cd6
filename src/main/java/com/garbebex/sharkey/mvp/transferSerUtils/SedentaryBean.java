/*
 * Holds the five settings of a sedentary reminder: an on/off flag, an interval, start and end time
 * strings and a repeat string. It is a mutable value object with getters and setters. The
 * constructor sets all five fields at once, and each setter changes one afterwards. equals and
 * hashCode both read the same five fields, so beans with equal settings hash alike and can be
 * cloned, compared or used as map keys.
 */
package com.garbebex.sharkey.mvp.transferSerUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 久坐提醒参数类
 */
public class SedentaryBean implements Cloneable{
    /**
     * Holds the sedentary reminder settings.
     */
    private boolean sedentary_switch; //久坐开关
    /**
     * Neither the constructor nor the setter checks the range, so zero or negative values are
     * stored as given.
     */
    private int sedentary_interval;     //久坐间隔
    /**
     * The time and repeat values are kept as raw strings; no format is checked and null is
     * accepted.
     */
    private String sedentary_starttime; //开始时间
    private String sedentary_endtime;   //结束时间
    private String sedentary_repeat;    //重复

    /**
     * Each argument is assigned directly, with no validation.
     */
    public SedentaryBean(boolean sedentary_switch,
                         int     sedentary_interval,
                         String  sedentary_starttime,
                         String  sedentary_endtime,
                         String  sedentary_repeat) {
            this.sedentary_switch = sedentary_switch;
            this.sedentary_interval = sedentary_interval;
            this.sedentary_starttime = sedentary_starttime;
            this.sedentary_endtime = sedentary_endtime;
            this.sedentary_repeat = sedentary_repeat;
    }

    public boolean getSedentary_switch() {
        return sedentary_switch;
    }

    public void setSedentary_switch(boolean sedentary_switch) {
        this.sedentary_switch = sedentary_switch;
    }

    public int getSedentary_interval() {
        return sedentary_interval;
    }

    public void setSedentary_interval(int sedentary_interval) {
        this.sedentary_interval = sedentary_interval;
    }

    public String getSedentary_starttime() {
        return sedentary_starttime;
    }

    public void setSedentary_starttime(String sedentary_starttime) {
        this.sedentary_starttime = sedentary_starttime;
    }

    public String getSedentary_endtime() {
        return sedentary_endtime;
    }

    public void setSedentary_endtime(String sedentary_endtime) {
        this.sedentary_endtime = sedentary_endtime;
    }

    public String getSedentary_repeat() {
        return sedentary_repeat;
    }

    public void setSedentary_repeat(String sedentary_repeat) {
        this.sedentary_repeat = sedentary_repeat;
    }

    /**
     * The class implements Cloneable, so super.clone() does not throw here. All fields are
     * primitives or immutable Strings, so the field-by-field copy shares no mutable state.
     */
    @Override
    public Object clone() {
        // This starts as null so the finally block always has a value to return; callers get an
        // Object they must cast to SedentaryBean.
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }finally {
            return object;
        }
    }
    /**
     * Equal only when all five fields match. instanceof also rejects null. StringUtils.equals
     * treats two null strings as equal, so unset times or repeat values still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SedentaryBean)) {
            return false;
        }
        // The cast cannot fail here because the instanceof test above has already passed.
        SedentaryBean value = (SedentaryBean) o;
        if (this.sedentary_switch != value.sedentary_switch) {
            return false;
        }

        if (this.sedentary_interval != value.sedentary_interval) {
            return false;
        }

        if (!StringUtils.equals(this.sedentary_starttime,value.sedentary_starttime)) {
            return false;
        }

        if (!StringUtils.equals(this.sedentary_endtime,value.sedentary_endtime)) {
            return false;
        }

        if (!StringUtils.equals(this.sedentary_repeat,value.sedentary_repeat)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash mirrors equals: each field is folded in with multiplier 31, and null strings
        // add 0. For example, switch true, interval 30 and all strings null give 1, then 61, 1891,
        // 58621 and finally 1817251.
        int result = sedentary_switch ? 1 : 0;
        result = 31 * result + sedentary_interval;
        result = 31 * result + (sedentary_starttime != null ? sedentary_starttime.hashCode() : 0);
        result = 31 * result + (sedentary_endtime != null ? sedentary_endtime.hashCode() : 0);
        result = 31 * result + (sedentary_repeat != null ? sedentary_repeat.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each of the five fields is printed, with the string values in single quotes; a null
        // string prints as null inside those quotes.
        return "SedentaryBean{" +
                "sedentary_switch=" + sedentary_switch +
                ", sedentary_interval=" + sedentary_interval +
                ", sedentary_starttime='" + sedentary_starttime + '\'' +
                ", sedentary_endtime='" + sedentary_endtime + '\'' +
                ", sedentary_repeat='" + sedentary_repeat + '\'' +
                '}';
    }
}
