/*
 * Mutable sleep summary with a Long id, a device id and five int fields, plus a toString that
 * prints every field. Nothing computes totalMinutes from deepMinutes and lightMinutes; each value
 * is stored exactly as given.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Description: bean
 * 
 * 
 * 
 */
public class SleepResult {
    
    private Long id;

	private String deviceId;
	
	private int timeMinutes;
	
	private int deepMinutes;
	
	private int lightMinutes;
	
	/**
	 * Independent of deepMinutes and lightMinutes. For example, deep 120 and light 200 does not
	 * set this to 320, and nothing here keeps the three consistent.
	 */
	private int totalMinutes;
	
	private int synstate;

	public SleepResult() {

	}

	/**
	 * The other fields keep their defaults: deviceId null and the ints 0.
	 */
	public SleepResult(Long id) {
	    this.id = id;
	}

    /**
     * All five ints follow deviceId in field order, and a transposed pair compiles without error.
     */
    public SleepResult(Long id, String deviceId, int timeMinutes, int deepMinutes, int lightMinutes, int totalMinutes, int synstate) {
        this.id = id;
        this.deviceId = deviceId;
        this.timeMinutes = timeMinutes;
        this.deepMinutes = deepMinutes;
        this.lightMinutes = lightMinutes;
        this.totalMinutes = totalMinutes;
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

	public int getDeepMinutes() {
		return this.deepMinutes;
	}

	public void setDeepMinutes(int deepMinutes) {
		this.deepMinutes = deepMinutes;
	}

	public int getLightMinutes() {
		return this.lightMinutes;
	}

	public void setLightMinutes(int lightMinutes) {
		this.lightMinutes = lightMinutes;
	}

	public int getTotalMinutes() {
		return this.totalMinutes;
	}

	public void setTotalMinutes(int totalMinutes) {
		this.totalMinutes = totalMinutes;
	}

	public int getSynstate() {
		return this.synstate;
	}

	public void setSynstate(int synstate) {
		this.synstate = synstate;
	}

    @Override
    public String toString() {
        // Only deviceId is quoted. A no-arg instance prints as SleepResult{id=null,
        // deviceId='null', timeMinutes=0, ... synstate=0}.
        return "SleepResult{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", timeMinutes=" + timeMinutes +
                ", deepMinutes=" + deepMinutes +
                ", lightMinutes=" + lightMinutes +
                ", totalMinutes=" + totalMinutes +
                ", synstate=" + synstate +
                '}';
    }
}
