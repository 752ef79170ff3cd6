/*
 * Carries one day's analysis window (hex data and start minute) into AnalyseSleepData, and its
 * deep, light and total minutes with per-period details out to SleepControl.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepDataBean {
	public int timeMinutes;  
	public int startMinutes;  
	public String rawData;  
	public int type;  
	public String deviceId;   
	public int sleep_time_deep;
	public int sleep_time_light;
	/**
	 * Holds -1 until analysis runs; SleepControl stores nothing while it stays there.
	 */
	public int sleep_time_total;
	public List<SleepDetailBean> detailList = new ArrayList<SleepDetailBean>();

	@Override
	public String toString() {
		return "SleepDataBean [timeMinutes=" + timeMinutes + ", startMinutes=" + startMinutes + ", rawData=" + rawData
				+ ", type=" + type + ", deviceId=" + deviceId + ", sleep_time_deep=" + sleep_time_deep
				+ ", sleep_time_light=" + sleep_time_light + ", sleep_time_total=" + sleep_time_total
				+ ", detailList=" + detailList + "]";
	}
	
	
}
