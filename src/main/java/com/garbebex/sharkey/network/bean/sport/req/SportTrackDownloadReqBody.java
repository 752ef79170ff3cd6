/*
 * Builds the XML body of a sport-track download request: the constructor copies the user id, token
 * and start time into one nested SportsMonitor object, which XStream writes as a SportsMonitor
 * element holding UserID, Token and StartTime children.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class SportTrackDownloadReqBody extends AbsBody{
	@XStreamAlias("SportsMonitor")
	private SportsMonitor sportsMonitor = new SportsMonitor();
	
	public SportTrackDownloadReqBody(String userId, String token, String startTime) {
		sportsMonitor.setUserId(userId);
		sportsMonitor.setToken(token);
		sportsMonitor.setStartTime(startTime);
	}

	private static class SportsMonitor {
		@XStreamAlias("UserID")
		private String userId;
		@XStreamAlias("Token")
		private String token;
		@XStreamAlias("StartTime")
		private String startTime;
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
	}
}
