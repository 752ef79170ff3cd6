package com.garbebex.sharkey.mvp.biz.model.bean;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.util.Date;
import java.util.List;

/**
 * One night's sleep as the sleep screens show it: the day, deep and light minutes, the total
 * used for the pie (sleepPercent, in minutes) and the deep sleep periods.
 */
public class SleepBase {

    private Date sleepDate;
    private int sleepDeepMin;
    private int sleepLightMin;
    private int sleepPercent;
    private List<SleepDetailStr> sleepList;

    public Date getSleepDate() {
        return sleepDate;
    }

    public void setSleepDate(Date sleepDate) {
        this.sleepDate = sleepDate;
    }

    public int getSleepDeepMin() {
        return sleepDeepMin;
    }

    public void setSleepDeepMin(int sleepDeepMin) {
        this.sleepDeepMin = sleepDeepMin;
    }

    public int getSleepLightMin() {
        return sleepLightMin;
    }

    public void setSleepLightMin(int sleepLightMin) {
        this.sleepLightMin = sleepLightMin;
    }

    public int getSleepPercent() {
        return sleepPercent;
    }

    public void setSleepPercent(int sleepPercent) {
        this.sleepPercent = sleepPercent;
    }

    public List<SleepDetailStr> getSleepList() {
        return sleepList;
    }

    public void setSleepList(List<SleepDetailStr> sleepList) {
        this.sleepList = sleepList;
    }

    /** The night's day in the given pattern, e.g. "dd" or "yyyy-MM-dd". */
    public String getDateFormat(String pattern) {
        return sleepDate == null ? "" : DateFormatUtils.format(sleepDate, pattern);
    }

    @Override
    public String toString() {
        return "SleepBase{" + getDateFormat("yyyy-MM-dd") + ", deep=" + sleepDeepMin + ", light=" + sleepLightMin + "}";
    }
}
