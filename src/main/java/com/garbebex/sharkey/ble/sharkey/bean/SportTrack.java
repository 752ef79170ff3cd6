/*
 * Carries one sport track record: summary values plus a list of CoordPoint coordinates. trackType
 * tells history data (1) from real-time data (2), isOver marks the end of the transfer, and
 * sportStatus is a plain int. Every summary figure, including the coordinate count, is held as a
 * String, so any arithmetic requires the caller to parse it first. The class only stores and
 * returns values and does no validation or conversion.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.util.List;

/**
 * 运动轨迹
 * 
 */
public class SportTrack {

    /**
     * 运动轨迹类型：1 历史运动数据轨迹
     */
    public static final int SPORT_TRACK_HISTORY = 1;
    /**
     * 运动轨迹类型：2 实时运动数据轨迹
     */
    public static final int SPORT_TRACK_REALTIME = 2;
    /**
     * 运动轨迹类型：<br/>
     *  1 历史运动数据轨迹 2 实时运动数据轨迹
     */
    private int trackType;
    /**
     * 运动开始时间戳
     */
    private String startTime;
    /**
     * 运动总时间(秒)
     */
    private String totalTime;
    /**
     * 运动总距离(千米)
     */
    private String totalKm;
    /**
     * 运动总卡路里(千卡)
     */
    private String totalCal;
    /**
     * 平均速度(千米/小时)
     */
    private String speed;
    /**
     * 平均心率(次/分钟)
     */
    private String heartrate;
    /**
     * 坐标点个数
     */
    private String coordCount;
    /**
     * 坐标点信息列表
     */
    private List<CoordPoint> coordPointList;
    /**
     * 是否运动传输结束
     */
    private boolean isOver;
    /**
     * 运动状态
     */
    private int sportStatus;

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getCoordPointList. coordCount is not checked against the size of the list, and trackType is
     * not checked against the two constants.
     */
    public SportTrack(int trackType, String startTime, String totalTime,
                      String totalKm, String totalCal, String speed,
                      String heartrate, String coordCount, List<CoordPoint> coordPointList,
                      boolean isOver,int sportStatus) {
        this.trackType = trackType;
        this.startTime = startTime;
        this.totalTime = totalTime;
        this.totalKm = totalKm;
        this.totalCal = totalCal;
        this.speed = speed;
        this.heartrate = heartrate;
        this.coordCount = coordCount;
        this.coordPointList = coordPointList;
        this.isOver = isOver;
        this.sportStatus = sportStatus;
    }

    /**
     * Leaves the strings and the list null, trackType and sportStatus at 0, which matches neither
     * track constant, and isOver false; callers must fill the fields through the setters.
     */
    public SportTrack() {
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(String totalKm) {
        this.totalKm = totalKm;
    }

    public String getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(String totalCal) {
        this.totalCal = totalCal;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(String heartrate) {
        this.heartrate = heartrate;
    }

    public String getCoordCount() {
        return coordCount;
    }

    public void setCoordCount(String coordCount) {
        this.coordCount = coordCount;
    }

    public List<CoordPoint> getCoordPointList() {
        return coordPointList;
    }

    public void setCoordPointList(List<CoordPoint> coordPointList) {
        this.coordPointList = coordPointList;
    }

    /**
     * The getter isOver and the setter setOver follow the JavaBeans pattern for a boolean property
     * named over.
     */
    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        this.isOver = over;
    }
    
    public int getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
    }

    /**
     * The coordinate list is printed through its own toString, so a long track gives a long
     * string; null fields print as null.
     */
    @Override
    public String toString() {
        return "SportTrack{" +
                "trackType=" + trackType +
                ", startTime='" + startTime + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", totalKm='" + totalKm + '\'' +
                ", totalCal='" + totalCal + '\'' +
                ", speed='" + speed + '\'' +
                ", heartrate='" + heartrate + '\'' +
                ", coordCount='" + coordCount + '\'' +
                ", coordPointList=" + coordPointList +
                ", isOver=" + isOver +
                ", sportStatus=" + sportStatus +
                '}';
    }
}
