/*
 * Mutable sleep record holding a Long id, a device id and five int fields. It is filled by
 * constructors or setters, with no validation and no derived values.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 * 
 * 
 * 
 */
public class SleepDetail {

	/**
	 * Boxed Long, so it stays null until set, while the int fields start at 0.
	 */
	private Long id;

	private String deviceId;

	/**
	 * The minute values are plain ints with no range check. Nothing here relates sleepStartMinutes
	 * to sleepEndMinutes or requires start to come before end.
	 */
	private int timeMinutes;

	private int sleepStartMinutes;

	private int sleepEndMinutes;

	private int deep;

	private int synstate;

	public SleepDetail() {

	}

	public SleepDetail(Long id) {
		this.id = id;
	}

	/**
	 * Seven arguments in declaration order; the five ints can be transposed and still compile.
	 */
	public SleepDetail(Long id, String deviceId, int timeMinutes,
			int sleepStartMinutes, int sleepEndMinutes, int deep, int synstate) {

		this.id = id;
		this.deviceId = deviceId;
		this.timeMinutes = timeMinutes;
		this.sleepStartMinutes = sleepStartMinutes;
		this.sleepEndMinutes = sleepEndMinutes;
		this.deep = deep;
		this.synstate = synstate;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getTimeMinutes() {
		return this.timeMinutes;
	}

	public void setTimeMinutes(int timeMinutes) {
		this.timeMinutes = timeMinutes;
	}

	public int getSleepStartMinutes() {
		return this.sleepStartMinutes;
	}

	public void setSleepStartMinutes(int sleepStartMinutes) {
		this.sleepStartMinutes = sleepStartMinutes;
	}

	public int getSleepEndMinutes() {
		return this.sleepEndMinutes;
	}

	public void setSleepEndMinutes(int sleepEndMinutes) {
		this.sleepEndMinutes = sleepEndMinutes;
	}

	public int getDeep() {
		return this.deep;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public int getSynstate() {
		return this.synstate;
	}

	public void setSynstate(int synstate) {
		this.synstate = synstate;
	}

}
