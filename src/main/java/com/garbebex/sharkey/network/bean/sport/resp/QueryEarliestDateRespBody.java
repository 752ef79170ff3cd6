/*
 * Models the body of the earliest-date query: a SportsMonitor element with four strings giving the
 * earliest sport, sleep, heart and oxygen dates. The fields have getters only, so values arrive
 * only through deserialization, and a date absent from the XML reads as null.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class QueryEarliestDateRespBody extends AbsBody{
	@XStreamAlias("SportsMonitor")
	private SportsMonitor sportsMonitor;

	public SportsMonitor getSportsMonitor() {
		return sportsMonitor;
	}

	public static class SportsMonitor{
		@XStreamAlias("SportEarliestDate")
		private  String sportEarliestDate;
		
		@XStreamAlias("SleepEarliestDate")
		private  String sleepEarliestDate;
		
		@XStreamAlias("HeartEarliestDate")
		private String heartEarliestDate;
		
		@XStreamAlias("OxygenEarliestDate")
		private String oxygenEarliestDate;

		public String getSportEarliestDate() {
			return sportEarliestDate;
		}

		public String getSleepEarliestDate() {
			return sleepEarliestDate;
		}

		public String getHeartEarliestDate() {
			return heartEarliestDate;
		}

		public String getOxygenEarliestDate() {
			return oxygenEarliestDate;
		}
		
	}
	
}
