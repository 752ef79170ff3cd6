/*
 * Models a sleep-data download body: a SportsMonitor element holding two independent lists, daily
 * SleepData summaries and SleepDetail spans. Each summary gives a date with total, deep and light
 * sleep. Each detail gives a date with start, end and deep minutes. All values stay strings, so
 * callers must parse and convert them.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

public class SleepDataDownloadRespBody {
	
	@XStreamAlias("SportsMonitor")
	private SleepDataDownloadRespSportsMonitor sportsMonitor;

	public SleepDataDownloadRespSportsMonitor getSportsMonitor() {
		return sportsMonitor;
	}

	public void setSportsMonitor(SleepDataDownloadRespSportsMonitor sportsMonitor) {
		this.sportsMonitor = sportsMonitor;
	}
	
	/**
	 * Both lists arrive in one response, but nothing here links a detail to a summary except their
	 * dates; either list is null when its element is missing.
	 */
	@XStreamAlias("SportsMonitor")
	public static class SleepDataDownloadRespSportsMonitor{
		
		/**
		 * The alias must match the server's element name letter for letter, since the alias, not
		 * the field name, decides which element fills this list.
		 */
		@XStreamAlias("SleepDatalList")
		private List<SleepDataDownloadRespSleepData> sleepDatalList;
		
		@XStreamAlias("SleepDetailList")
		private List<SleepDataDownloadRespSleepDetail> sleepDetailList;

		public List<SleepDataDownloadRespSleepData> getSleepDatalList() {
			return sleepDatalList;
		}

		public void setSleepDatalList(List<SleepDataDownloadRespSleepData> sleepDatalList) {
			this.sleepDatalList = sleepDatalList;
		}

		public List<SleepDataDownloadRespSleepDetail> getSleepDetailList() {
			return sleepDetailList;
		}

		public void setSleepDetailList(List<SleepDataDownloadRespSleepDetail> sleepDetailList) {
			this.sleepDetailList = sleepDetailList;
		}
		
	}
	
	/**
	 * Daily totals arrive as strings; TotalSleep, DeepSleep and LightSleep are not checked against
	 * each other here.
	 */
	@XStreamAlias("SleepData")
	public static class SleepDataDownloadRespSleepData{
		@XStreamAlias("SleepDate")
		private String sleepDate;
		
		@XStreamAlias("TotalSleep")
		private String totalSleep;
		
		@XStreamAlias("DeepSleep")
		private String deepSleep;
		
		@XStreamAlias("LightSleep")
		private String lightSleep;

		public String getSleepDate() {
			return sleepDate;
		}

		public void setSleepDate(String sleepDate) {
			this.sleepDate = sleepDate;
		}

		public String getTotalSleep() {
			return totalSleep;
		}

		public void setTotalSleep(String totalSleep) {
			this.totalSleep = totalSleep;
		}

		public String getDeepSleep() {
			return deepSleep;
		}

		public void setDeepSleep(String deepSleep) {
			this.deepSleep = deepSleep;
		}

		public String getLightSleep() {
			return lightSleep;
		}

		public void setLightSleep(String lightSleep) {
			this.lightSleep = lightSleep;
		}
		
	}
	
	@XStreamAlias("SleepDetail")
	public static class SleepDataDownloadRespSleepDetail{
		/**
		 * As with the list alias above, this alias alone maps the element onto sleepDetailDate, so
		 * renaming the Java field does not change which XML element is read.
		 */
		@XStreamAlias("SleepDetaiDate")
		private String sleepDetailDate;
		
		@XStreamAlias("StartMinutes")
		private String startMinutes;
		
		@XStreamAlias("EndMinutes")
		private String endMinutes;
		
		@XStreamAlias("DeepMinutes")
		private String deepMinutes;

		public String getSleepDetailDate() {
			return sleepDetailDate;
		}

		public void setSleepDetailDate(String sleepDetailDate) {
			this.sleepDetailDate = sleepDetailDate;
		}

		public String getStartMinutes() {
			return startMinutes;
		}

		public void setStartMinutes(String startMinutes) {
			this.startMinutes = startMinutes;
		}

		public String getEndMinutes() {
			return endMinutes;
		}

		public void setEndMinutes(String endMinutes) {
			this.endMinutes = endMinutes;
		}

		public String getDeepMinutes() {
			return deepMinutes;
		}

		public void setDeepMinutes(String deepMinutes) {
			this.deepMinutes = deepMinutes;
		}
		
	}
}
