/*
 * Holds one day of heart-rate data for a single pager page: a title date, the readings map, max,
 * min and sum values, and the last two readings as display strings. It stores and returns values
 * only; the numbers are worked out by whoever fills it.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * HeartrateBean
 *
 * @ClassName : HeartrateBean
 * @PackageName : com.garbebex.sharkey.main.activity.heartrate
 */
public class HeartrateBean {
    //标题时间
    private Date timeTitle;
    //平台中HeartRateDataPart集合， 按照先后顺序排列，便于查找
    private Map<Float, Integer> mMapHeartrateDatas = new TreeMap<>();
    //平台最大值
    private int maxValue     = 0;
    /**
     * Defaults to 0 like maxValue, so a bean with no readings reports 0 for both.
     */
    private int minValue;//平台最小值
    private int sumValue     = 0;  //总数
    /**
     * The last and second-to-last readings are kept as ready-to-show strings and are null until
     * set.
     */
    private String theLastOneValue;
    private String theLastOneTime;
    private String lastButOneValue;
    private String lastButOneTime;

    public HeartrateBean() {
    }

    public HeartrateBean(Date timeTitle) {
        this.timeTitle = timeTitle;
    }

    /**
     * Stores the caller's map by reference; its order is whatever that map provides.
     */
    public HeartrateBean(Date dateTitle, Map<Float, Integer> mapHeartrateDatas) {
        this.timeTitle = dateTitle;
        this.mMapHeartrateDatas = mapHeartrateDatas;
    }

    public HeartrateBean(Date timeTitle, Map<Float, Integer> mMapHeartrateDatas, int maxValue, int minValue,
                         int sumValue) {
        this.timeTitle = timeTitle;
        this.mMapHeartrateDatas = mMapHeartrateDatas;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.sumValue = sumValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setSumValue(int sumValue) {
        this.sumValue = sumValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getSumValue() {
        return sumValue;
    }

    public void setTimeTitle(Date timeTitle) {
        this.timeTitle = timeTitle;
    }

    /**
     * Replaces the map reference without copying, so later changes by the caller show here.
     */
    public void setmMapHeartrateDatas(Map<Float, Integer> mMapHeartrateDatas) {
        this.mMapHeartrateDatas = mMapHeartrateDatas;
    }

    public Date getTimeTitle() {
        return timeTitle;
    }

    /**
     * Returns the live map; the adapter passes it straight to the line view.
     */
    public Map<Float, Integer> getmMapHeartrateDatas() {
        return mMapHeartrateDatas;
    }

    public String getTheLastOneValue() {
        return theLastOneValue;
    }

    public void setTheLastOneValue(String theLastOneValue) {
        this.theLastOneValue = theLastOneValue;
    }

    public String getLastButOneValue() {
        return lastButOneValue;
    }

    public void setLastButOneValue(String lastButOneValue) {
        this.lastButOneValue = lastButOneValue;
    }

    public String getLastButOneTime() {
        return lastButOneTime;
    }

    public void setLastButOneTime(String lastButOneTime) {
        this.lastButOneTime = lastButOneTime;
    }

    public String getTheLastOneTime() {
        return theLastOneTime;
    }

    public void setTheLastOneTime(String theLastOneTime) {
        this.theLastOneTime = theLastOneTime;
    }

    /**
     * Prints only the four string fields, not the date, the map or the totals.
     */
    @Override
    public String toString() {
        return "HeartrateBean{" +
                "lastButOneValue='" + lastButOneValue + '\'' +
                ", lastButOneTime='" + lastButOneTime + '\'' +
                ", theLastOneValue='" + theLastOneValue + '\'' +
                ", theLastOneTime='" + theLastOneTime + '\'' +
                '}';
    }
}
