/*
 * Read-only model of a heart and oxygen download body: a SportsMonitor element holding reqType and
 * a DataList of DayData entries, each pairing a date with one heartOxygens string.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class HeartOxygenDownloadRespBody extends AbsBody{
	
	@XStreamAlias("SportsMonitor")
	private SportMonitor sportMonitor;

	public SportMonitor getSportMonitor() {
		return sportMonitor;
	}

	/**
	 * Has getters only and private fields, so values get in only through reflection-based reading
	 * such as XStream's; an element absent from the XML leaves its field null.
	 */
	public class SportMonitor{
		@XStreamAlias("reqType")
		private String reqType;
		
		@XStreamAlias("DataList")
		private List<HeartOxygenData> list;

		public String getReqType() {
			return reqType;
		}

		public List<HeartOxygenData> getList() {
			return list;
		}
		
		
	}
	
	@XStreamAlias("DayData")
	public class HeartOxygenData{
		
		@XStreamAlias("Date")
		private String date;
		
		@XStreamAlias("HeartOxygens")
		private String heartOxygens;

		public String getDate() {
			return date;
		}

		public String getHeartOxygens() {
			return heartOxygens;
		}

	}
}
