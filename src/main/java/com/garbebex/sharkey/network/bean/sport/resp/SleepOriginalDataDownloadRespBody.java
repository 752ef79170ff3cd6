/*
 * Models a raw sleep-data download body: a SportsMonitor element whose SleepDataList holds
 * SleepData entries. Each entry has a date, a start minute, a raw data string and a data type, all
 * as strings. Nothing here parses RawData; any decoding is left to code that reads the getters.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class SleepOriginalDataDownloadRespBody extends AbsBody{
	
	@XStreamAlias("SportsMonitor")
	private SleepOriginalDataDownloadRespSportsMonitor sportsMonitor;

	public SleepOriginalDataDownloadRespSportsMonitor getSportsMonitor() {
		return sportsMonitor;
	}

	public void setSportsMonitor(SleepOriginalDataDownloadRespSportsMonitor sportsMonitor) {
		this.sportsMonitor = sportsMonitor;
	}
	

	/**
	 * Has no class-level alias of its own; its element name comes from the SportsMonitor alias on
	 * the enclosing body's field.
	 */
	public static class SleepOriginalDataDownloadRespSportsMonitor{
		
		@XStreamAlias("SleepDataList")
		private List<SleepOriginalDataDownloadRespSleepData> sleepDataList;

		public List<SleepOriginalDataDownloadRespSleepData> getSleepDataList() {
			return sleepDataList;
		}

		public void setSleepDataList(List<SleepOriginalDataDownloadRespSleepData> sleepDataList) {
			this.sleepDataList = sleepDataList;
		}

		
	}
	
	@XStreamAlias("SleepData")
	public static class SleepOriginalDataDownloadRespSleepData{
		
		@XStreamAlias("SleepDate")
		private String sleepDate;
		
		@XStreamAlias("StartMinutes")
		private String startMinutes;
		
		/**
		 * RawData is one opaque string per entry, and DataType travels beside it as another
		 * string.
		 */
		@XStreamAlias("RawData")
		private String rawData;
		
		@XStreamAlias("DataType")
		private String dataType;

		public String getSleepDate() {
			return sleepDate;
		}

		public void setSleepDate(String sleepDate) {
			this.sleepDate = sleepDate;
		}

		public String getStartMinutes() {
			return startMinutes;
		}

		public void setStartMinutes(String startMinutes) {
			this.startMinutes = startMinutes;
		}

		public String getRawData() {
			return rawData;
		}

		public void setRawData(String rawData) {
			this.rawData = rawData;
		}

		public String getDataType() {
			return dataType;
		}

		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
		
	}
}
