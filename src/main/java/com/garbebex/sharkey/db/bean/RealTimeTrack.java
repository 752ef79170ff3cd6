/*
 * Mutable holder for one track record keyed by a Long start time, with a boolean flag and ten
 * String fields. It is filled through a no-arg constructor, a start-time-only constructor or an
 * all-fields constructor, and read back through getters. No method derives or checks a value. Each
 * setter overwrites its field as given, so any parsing of the String totals and averages is left
 * to callers.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 * 
 * 
 * 
 */
public class RealTimeTrack {
    
    /**
     * Boxed Long, so it stays null after the no-arg constructor until it is set; callers that
     * unbox it must allow for that.
     */
    private Long startTime;
    
	/**
	 * Primitive, so it is false whenever a constructor does not set it.
	 */
	private boolean containEndPoint;
	
	/**
	 * Totals, averages and the point count are kept as Strings, not numbers, so no arithmetic,
	 * unit or range check happens here.
	 */
	private String totalTime;
	
	private String totalKm;
	
	private String totalCal;
	
	private String averageSpeed;
	
	private String averageHeartrate;
	
	private String pointNumber;
	
	private String pointData;
	
	private String deviceId;
	
	private String sportStatus;

	public RealTimeTrack() {

	}

	/**
	 * Every other field keeps its default: null for the Strings and false for the flag.
	 */
	public RealTimeTrack(Long startTime) {
		this.startTime = startTime;
	}

	/**
	 * All arguments after the flag are Strings in field order, so passing two of them in swapped
	 * order compiles without error.
	 */
	public RealTimeTrack(Long startTime, boolean containEndPoint,
			String totalTime, String totalKm, String totalCal,
			String averageSpeed, String averageHeartrate, String pointNumber,
			String pointData, String deviceId, String sportStatus) {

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
		this.sportStatus = sportStatus;
	}

	public Long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public boolean getContainEndPoint() {
		return this.containEndPoint;
	}

	public void setContainEndPoint(boolean containEndPoint) {
		this.containEndPoint = containEndPoint;
	}

	public String getTotalTime() {
		return this.totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getTotalKm() {
		return this.totalKm;
	}

	public void setTotalKm(String totalKm) {
		this.totalKm = totalKm;
	}

	public String getTotalCal() {
		return this.totalCal;
	}

	public void setTotalCal(String totalCal) {
		this.totalCal = totalCal;
	}

	public String getAverageSpeed() {
		return this.averageSpeed;
	}

	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public String getAverageHeartrate() {
		return this.averageHeartrate;
	}

	public void setAverageHeartrate(String averageHeartrate) {
		this.averageHeartrate = averageHeartrate;
	}

	public String getPointNumber() {
		return this.pointNumber;
	}

	public void setPointNumber(String pointNumber) {
		this.pointNumber = pointNumber;
	}

	public String getPointData() {
		return this.pointData;
	}

	public void setPointData(String pointData) {
		this.pointData = pointData;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSportStatus() {
		return this.sportStatus;
	}

	public void setSportStatus(String sportStatus) {
		this.sportStatus = sportStatus;
	}
	
}
