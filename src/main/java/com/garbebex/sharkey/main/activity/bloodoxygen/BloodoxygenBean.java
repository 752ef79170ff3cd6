/*
 * Holds one page of blood oxygen data: a date, readings keyed by time, max, min and sum values,
 * and text for the last two readings. The default map is a TreeMap, so its time keys iterate in
 * ascending order, but the setter and the full constructor store whatever map is passed, by
 * reference.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 血氧数据类
 */
public class BloodoxygenBean {

    private Date timeTitle;

    /*** k:时间   v:血氧值**/
    private Map<Float, Integer> mMapBloodoxygenDatas = new TreeMap<>();

    private int maxValue = 0;

    /**
     * minValue has no initializer and maxValue starts at 0, so a bean built without the full
     * constructor reports both as 0 until they are set.
     */
    private int minValue;

    private int sumValue = 0;

    /**
     * These four strings hold display text for the latest and second-latest readings and are set
     * separately from the statistics.
     */
    private String theLastOneTime;

    private String theLastOneValue;

    private String lastButOneTime;

    private String lastButOneValue;

    public BloodoxygenBean() {
    }

    public BloodoxygenBean(Date timeTitle) {
        this.timeTitle = timeTitle;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show up here and in
     * any chart given it through getmMapBloodoxygenDatas.
     */
    public BloodoxygenBean(Date timeTitle, Map<Float, Integer> mMapBloodoxygenDatas, int maxValue, int minValue, int sumValue) {
        this.timeTitle = timeTitle;
        this.mMapBloodoxygenDatas = mMapBloodoxygenDatas;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.sumValue = sumValue;
    }

    public Date getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(Date timeTitle) {
        this.timeTitle = timeTitle;
    }

    public void setmMapBloodoxygenDatas(Map<Float, Integer> mMapBloodoxygenDatas) {
        this.mMapBloodoxygenDatas = mMapBloodoxygenDatas;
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

    public Map<Float, Integer> getmMapBloodoxygenDatas() {
        return mMapBloodoxygenDatas;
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

    public String getTheLastOneTime() {
        return theLastOneTime;
    }

    public void setTheLastOneTime(String theLastOneTime) {
        this.theLastOneTime = theLastOneTime;
    }

    public String getTheLastOneValue() {
        return theLastOneValue;
    }

    public void setTheLastOneValue(String theLastOneValue) {
        this.theLastOneValue = theLastOneValue;
    }

    public String getLastButOneTime() {
        return lastButOneTime;
    }

    public void setLastButOneTime(String lastButOneTime) {
        this.lastButOneTime = lastButOneTime;
    }

    public String getLastButOneValue() {
        return lastButOneValue;
    }

    public void setLastButOneValue(String lastButOneValue) {
        this.lastButOneValue = lastButOneValue;
    }
}
