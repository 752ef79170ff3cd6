/*
 * Holds one step-count record as a mutable bean, split into overall, walk and run totals, with
 * parallel time and step values kept for before an OTA. Most getters and setters pass values
 * through unchanged, but the three distance getters return "0.0" when the stored String is blank,
 * so callers get a numeric-looking value even if the field was never set. getDefValPedometerIns
 * builds a record with those distances and the device and city strings set explicitly, leaving
 * every int at 0 and id null.
 */
package com.garbebex.sharkey.db.bean;

import org.apache.commons.lang3.StringUtils;

public class Pedometer {

    /**
     * SYN_1_NO and SYN_2_OK are the values meant for synstate, but nothing in this class enforces
     * that, and a new record starts at 0, which matches neither.
     */
    public static final int SYN_1_NO = 1;
    public static final int SYN_2_OK = 2;
    /**
     * NOT_OTA and OTA_STARTED are the values for otaFlag; NOT_OTA equals the field's default of 0.
     */
    public static final int NOT_OTA = 0;
    public static final int OTA_STARTED = 1;
    /**
     * Shares the value 1 with SYN_1_NO and OTA_STARTED, so each of these constants is only
     * meaningful against the field it is meant for.
     */
    public static final int GET_DATA = 1; 
    
    /**
     * Boxed Long, null until assigned; every other numeric field is primitive and starts at 0.
     */
    private Long id;
    private String deviceId;
    /**
     * Stored as a long, while time_of_watch is an int; both pass through unchanged.
     */
    private long time_in_millis;
    private int time_of_watch;
    private int steps;
    private int synstate;
    private int timeWalk;
    private int walkSteps;
    private int timeRun;
    private int runSteps;
    /**
     * The six BeforeOta fields mirror the run, walk and overall time and step values; this class
     * only stores them and does no arithmetic between the two sets.
     */
    private int runTimeBeforeOta;
    private int runStepsBeforeOta;
    private int walkTimeBeforeOta;
    private int walkStepsBeforeOta;
    private int allTimeBeforeOta;
    private int allStepsBeforeOta;
    private int otaFlag;
    private int getAllData;
    private int getWalkData;
    private int getRunData;
    /**
     * Distances are Strings while calories are ints; the getters for allKm, runKm and walkKm fall
     * back to "0.0" on blank text, but the calorie getters return the raw int.
     */
    private String allKm;
    private int allCal;
    private String runKm;
    private int runCal;
    private String walkKm;
    private int walkCal;
    private String deviceType;
    private String cityCode;
    
    
    public Pedometer()
    {
    }

    public Pedometer(Long id)
    {
        this.id = id;
    }

    /**
     * Sets all twenty-eight fields by position; with long runs of int parameters, a misordered
     * argument compiles silently.
     */
    public Pedometer(Long id, String deviceId, long time_in_millis, int time_of_watch, int steps, int synstate,
            int timeWalk, int walkSteps, int timeRun, int runSteps, int runTimeBeforeOta, int runStepsBeforeOta,
            int walkTimeBeforeOta, int walkStepsBeforeOta, int allTimeBeforeOta, int allStepsBeforeOta, int otaFlag,
            int getAllData, int getWalkData, int getRunData, String allKm, int allCal, String runKm, int runCal,
            String walkKm, int walkCal, String deviceType, String cityCode)
    {
        super();
        this.id = id;
        this.deviceId = deviceId;
        this.time_in_millis = time_in_millis;
        this.time_of_watch = time_of_watch;
        this.steps = steps;
        this.synstate = synstate;
        this.timeWalk = timeWalk;
        this.walkSteps = walkSteps;
        this.timeRun = timeRun;
        this.runSteps = runSteps;
        this.runTimeBeforeOta = runTimeBeforeOta;
        this.runStepsBeforeOta = runStepsBeforeOta;
        this.walkTimeBeforeOta = walkTimeBeforeOta;
        this.walkStepsBeforeOta = walkStepsBeforeOta;
        this.allTimeBeforeOta = allTimeBeforeOta;
        this.allStepsBeforeOta = allStepsBeforeOta;
        this.otaFlag = otaFlag;
        this.getAllData = getAllData;
        this.getWalkData = getWalkData;
        this.getRunData = getRunData;
        this.allKm = allKm;
        this.allCal = allCal;
        this.runKm = runKm;
        this.runCal = runCal;
        this.walkKm = walkKm;
        this.walkCal = walkCal;
        this.deviceType = deviceType;
        this.cityCode = cityCode;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public long getTime_in_millis()
    {
        return time_in_millis;
    }

    public void setTime_in_millis(long time_in_millis)
    {
        this.time_in_millis = time_in_millis;
    }

    public int getTime_of_watch()
    {
        return time_of_watch;
    }

    public void setTime_of_watch(int time_of_watch)
    {
        this.time_of_watch = time_of_watch;
    }

    public int getSteps()
    {
        return steps;
    }

    public void setSteps(int steps)
    {
        this.steps = steps;
    }

    public int getSynstate()
    {
        return synstate;
    }

    public void setSynstate(int synstate)
    {
        this.synstate = synstate;
    }

    public int getTimeWalk()
    {
        return timeWalk;
    }

    public void setTimeWalk(int timeWalk)
    {
        this.timeWalk = timeWalk;
    }

    public int getWalkSteps()
    {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps)
    {
        this.walkSteps = walkSteps;
    }

    public int getTimeRun()
    {
        return timeRun;
    }

    public void setTimeRun(int timeRun)
    {
        this.timeRun = timeRun;
    }

    public int getRunSteps()
    {
        return runSteps;
    }

    public void setRunSteps(int runSteps)
    {
        this.runSteps = runSteps;
    }

    public int getRunTimeBeforeOta()
    {
        return runTimeBeforeOta;
    }

    public void setRunTimeBeforeOta(int runTimeBeforeOta)
    {
        this.runTimeBeforeOta = runTimeBeforeOta;
    }

    public int getRunStepsBeforeOta()
    {
        return runStepsBeforeOta;
    }

    public void setRunStepsBeforeOta(int runStepsBeforeOta)
    {
        this.runStepsBeforeOta = runStepsBeforeOta;
    }

    public int getWalkTimeBeforeOta()
    {
        return walkTimeBeforeOta;
    }

    public void setWalkTimeBeforeOta(int walkTimeBeforeOta)
    {
        this.walkTimeBeforeOta = walkTimeBeforeOta;
    }

    public int getWalkStepsBeforeOta()
    {
        return walkStepsBeforeOta;
    }

    public void setWalkStepsBeforeOta(int walkStepsBeforeOta)
    {
        this.walkStepsBeforeOta = walkStepsBeforeOta;
    }

    public int getAllTimeBeforeOta()
    {
        return allTimeBeforeOta;
    }

    public void setAllTimeBeforeOta(int allTimeBeforeOta)
    {
        this.allTimeBeforeOta = allTimeBeforeOta;
    }

    public int getAllStepsBeforeOta()
    {
        return allStepsBeforeOta;
    }

    public void setAllStepsBeforeOta(int allStepsBeforeOta)
    {
        this.allStepsBeforeOta = allStepsBeforeOta;
    }

    public int getOtaFlag()
    {
        return otaFlag;
    }

    public void setOtaFlag(int otaFlag)
    {
        this.otaFlag = otaFlag;
    }

    public int getGetAllData()
    {
        return getAllData;
    }

    public void setGetAllData(int getAllData)
    {
        this.getAllData = getAllData;
    }

    public int getGetWalkData()
    {
        return getWalkData;
    }

    public void setGetWalkData(int getWalkData)
    {
        this.getWalkData = getWalkData;
    }

    public int getGetRunData()
    {
        return getRunData;
    }

    public void setGetRunData(int getRunData)
    {
        this.getRunData = getRunData;
    }

    /**
     * Stores the value as given, including null or blank text; the fallback to "0.0" happens only
     * on read, in getAllKm.
     */
    public void setAllKm(String allKm) {
        this.allKm = allKm;
    }

    public int getAllCal() {
        return allCal;
    }

    public void setAllCal(int allCal) {
        this.allCal = allCal;
    }

    public void setRunKm(String runKm) {
        this.runKm = runKm;
    }

    public int getRunCal() {
        return runCal;
    }

    public void setRunCal(int runCal) {
        this.runCal = runCal;
    }

    public void setWalkKm(String walkKm) {
        this.walkKm = walkKm;
    }

    public int getWalkCal() {
        return walkCal;
    }

    public void setWalkCal(int walkCal) {
        this.walkCal = walkCal;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    /**
     * StringUtils.isBlank is true for null, empty and whitespace-only text, so null, "" and "   "
     * all yield "0.0". Any other text, for example "abc", is returned unchanged with no numeric
     * check.
     */
    public String getAllKm() {
        if (StringUtils.isBlank(allKm)) {
            return "0.0";
        }
        return allKm;
    }

    /**
     * Same blank check as getAllKm, applied to runKm.
     */
    public String getRunKm() {
        if (StringUtils.isBlank(runKm)) {
            return "0.0";
        }
        return runKm;
    }

    /**
     * Same fallback for walkKm; for example, a record from the no-argument constructor returns
     * "0.0" here even though the field is null.
     */
    public String getWalkKm() {
        if (StringUtils.isBlank(walkKm)) {
            return "0.0";
        }
        return walkKm;
    }

    
    /**
     * 默认的计步器信息对象，明确设置了默认值
     */
    public static Pedometer getDefValPedometerIns(){
    	// Setting the three distances here makes the stored values themselves "0.0", not just the
    	// getter results. It also makes deviceId, deviceType and cityCode empty strings instead of
    	// null; the ints stay 0 and id stays null.
    	Pedometer ped = new Pedometer();
    	ped.setAllKm("0.0");
    	ped.setRunKm("0.0");
    	ped.setWalkKm("0.0");
    	ped.setDeviceId("");
        ped.setDeviceType("");
    	ped.setCityCode("");
    	// Each call builds a new instance, so callers may change the result without affecting
    	// other callers.
    	return ped;
    }
}
