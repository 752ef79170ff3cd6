/*
 * Models a monitor-data download body: a SportsMonitor element wrapping a MonitorInfoList of
 * MonitorInfo entries. Each entry carries a type, a time and a data value as strings. The outer
 * field stays null until the response is read. The nested classes also have setters, so lists can
 * be built or adjusted in code.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class MonitorDataDownloadRespBody extends AbsBody{
	
	@XStreamAlias("SportsMonitor")
	private MonitorDataDownloadRespSportsMonitor sportsMonitor;

	/**
	 * Returns null until a SportsMonitor has been assigned, since the field has no initializer and
	 * no setter; callers should check before reading the list.
	 */
	public MonitorDataDownloadRespSportsMonitor getSportsMonitor() {
		return sportsMonitor;
	}

	@XStreamAlias("SportsMonitor")
	public static class MonitorDataDownloadRespSportsMonitor{
		@XStreamAlias("MonitorInfoList")
		private List<DownloadMonitorInfo> monitorInfoList;

		public List<DownloadMonitorInfo> getMonitorInfoList() {
			return monitorInfoList;
		}

		public void setMonitorInfoList(List<DownloadMonitorInfo> monitorInfoList) {
			this.monitorInfoList = monitorInfoList;
		}
	}
	
	@XStreamAlias("MonitorInfo")
	public static class DownloadMonitorInfo{
		@XStreamAlias("MonitorType")
		private String monitorType;
		
		@XStreamAlias("MonitorTime")
		private String monitorTime;
		
		@XStreamAlias("MonitorData")
		private String monitorData;

		public String getMonitorType() {
			return monitorType;
		}

		public void setMonitorType(String monitorType) {
			this.monitorType = monitorType;
		}

		public String getMonitorTime() {
			return monitorTime;
		}

		public void setMonitorTime(String monitorTime) {
			this.monitorTime = monitorTime;
		}

		public String getMonitorData() {
			return monitorData;
		}

		public void setMonitorData(String monitorData) {
			this.monitorData = monitorData;
		}
		
	}
	
}
