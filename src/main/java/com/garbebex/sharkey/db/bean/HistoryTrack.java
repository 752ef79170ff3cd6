/*
 * Holds one track summary as a mutable bean, keyed by startTime, the only boxed field and the only
 * value the one-argument constructor sets. All totals, averages and point values are stored as
 * Strings, so nothing here parses, checks or converts them, and callers own any numeric handling.
 */
package com.garbebex.sharkey.db.bean;

public class HistoryTrack {

	private Long startTime;
	/**
	 * Primitive boolean, so it is false unless set; its getter uses the get prefix rather than is.
	 */
	private boolean containEndPoint;
	private String totalTime;
	private String totalKm;
	private String totalCal;
	private String averageSpeed;
	private String averageHeartrate;
	private String pointNumber;
	private String pointData;
	private String deviceId;
	/**
	 * Also defaults to false; getIsSync and setIsSync use the field name itself as the property
	 * name.
	 */
	private boolean isSync;///是否同步  

	public HistoryTrack()
	{
	}

	public HistoryTrack(Long startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * Assigns all eleven fields in declaration order; pointNumber and pointData are passed
	 * separately, and nothing checks that they agree with each other.
	 */
	public HistoryTrack(Long startTime, boolean containEndPoint, String totalTime, String totalKm, String totalCal, String averageSpeed,
            String averageHeartrate, String pointNumber, String pointData,String deviceId, boolean isSync)
	{
		this.startTime = startTime;
		this.containEndPoint = containEndPoint;
		this.totalTime = totalTime;
		this.totalKm = totalKm;
		this.totalCal = totalCal;
		this.averageSpeed = averageSpeed;
		this.averageHeartrate = averageHeartrate;
		this.pointNumber = pointNumber;
		this.pointData = pointData;
		this.deviceId = deviceId;
		this.isSync = isSync;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public boolean getContainEndPoint() {
		return containEndPoint;
	}

	public void setContainEndPoint(boolean containEndPoint) {
		this.containEndPoint = containEndPoint;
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

	public String getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public String getAverageHeartrate() {
		return averageHeartrate;
	}

	public void setAverageHeartrate(String averageHeartrate) {
		this.averageHeartrate = averageHeartrate;
	}

	public String getPointNumber() {
		return pointNumber;
	}

	public void setPointNumber(String pointNumber) {
		this.pointNumber = pointNumber;
	}

	public String getPointData() {
		return pointData;
	}

	public void setPointData(String pointData) {
		this.pointData = pointData;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean getIsSync() {
		return isSync;
	}

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

}
