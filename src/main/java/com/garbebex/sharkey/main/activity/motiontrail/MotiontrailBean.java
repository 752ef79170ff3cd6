/*
 * Carries one recorded track's summary figures as ready-made strings, together with its list of
 * coordinate points. Plain getters and setters move them, with no parsing or checks.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import com.garbebex.sharkey.ble.sharkey.bean.CoordPoint;

import java.util.List;

/**
 * One sport track as the track list and map page show it: when, how far, how long, how fast,
 * calories, average heart rate, and its points.
 */
public class MotiontrailBean {

    /**
     * Every summary field is text, so whoever fills the bean decides its units and formatting.
     */
    private String time;
    private String distance;
    private String duration;
    private String speed;
    private String kcalvalue;
    private String heartratevalue;
    /**
     * The list reference is stored and returned as is, so a change made through either holder
     * shows in the other. It stays null until set.
     */
    private List<CoordPoint> coordPointList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getKcalvalue() {
        return kcalvalue;
    }

    public void setKcalvalue(String kcalvalue) {
        this.kcalvalue = kcalvalue;
    }

    public String getHeartratevalue() {
        return heartratevalue;
    }

    public void setHeartratevalue(String heartratevalue) {
        this.heartratevalue = heartratevalue;
    }

    public List<CoordPoint> getCoordPointList() {
        return coordPointList;
    }

    public void setCoordPointList(List<CoordPoint> coordPointList) {
        this.coordPointList = coordPointList;
    }
}
