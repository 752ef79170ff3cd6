/*
 * Forms the XML body of the heart-oxygen download request. The constructor copies the user, token,
 * request type and date range into one nested SportsMonitor element, and each value is written
 * under its aliased tag.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 心率血氧下载请求报文体
 */
public class HeartOxygenDownloadReqBody extends AbsBody {

	/**
	 * This is the only field of the body, so the serialized body holds a single SportsMonitor
	 * element that wraps all five values.
	 */
	@XStreamAlias("SportsMonitor")
	private SportsMonitor sportsMonitor = new SportsMonitor();

	public HeartOxygenDownloadReqBody(String userId, String token, String reqType, String startDate, String endDate) {
		sportsMonitor.setUserId(userId);
		sportsMonitor.setToken(token);
		sportsMonitor.setReqType(reqType);
		sportsMonitor.setStartdate(startDate);
		sportsMonitor.setEndDate(endDate);
	}

	private static class SportsMonitor {
		@XStreamAlias("UserID")
		private String userId;
		@XStreamAlias("Token")
		private String token;
		@XStreamAlias("ReqType")
		private String reqType;
		/**
		 * The Java field is named startdate but the tag is StartDate. The alias, not the field
		 * name, decides the element name.
		 */
		@XStreamAlias("StartDate")
		private String startdate;
		@XStreamAlias("EndDate")
		private String endDate;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public void setReqType(String reqType) {
			this.reqType = reqType;
		}

		public void setStartdate(String startdate) {
			this.startdate = startdate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
	}

}
