/*
 * Describes the XML body of a sport-track upload: a SportsMonitor element with UserId, Token and a
 * HistoryTrackList whose entries each serialize as a HistoryTrack element. The constructor fills
 * the private nested SportsMonitor from its arguments. SportTrack is public so callers can build
 * each item with its setters and pass the list in. Every track value, including distance, calories
 * and coordinates, is carried as a string.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class SportTrackUploadReqBody extends AbsBody{
	
	@XStreamAlias("SportsMonitor")
	private SportsMonitor sportsMonitor = new SportsMonitor();
	
	public SportTrackUploadReqBody(String userId, String token, List<SportTrack> list) {
		super();
		sportsMonitor.setUserId(userId);
		sportsMonitor.setToken(token);
		// Stores the caller's list reference itself, so items added to or removed from that list
		// before serialization appear in the body; a null list is stored as is.
		sportsMonitor.setTrackList(list);
	}
	
	private static class SportsMonitor {
		@XStreamAlias("UserId")
		private String userId;
		
		@XStreamAlias("Token")
		private String Token;
		
		@XStreamAlias("HistoryTrackList")
		private List<SportTrack> trackList;
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public void setToken(String token) {
			Token = token;
		}
		
		public void setTrackList(List<SportTrack> trackList) {
			this.trackList = trackList;
		}
	}
	
	@XStreamAlias("HistoryTrack")
	public static class SportTrack{
		@XStreamAlias("StartTime")
		private String startTime;
		
		@XStreamAlias("TotalTime")
		private String totalTime;
		
		@XStreamAlias("TotalKm")
		private String totalKm;
		
		@XStreamAlias("TotalCal")
		private String totalCal;
		
		@XStreamAlias("AverageSpeed")
		private String averageSpeed;
		
		@XStreamAlias("AverageHeartRate")
		private String averageHeartrate;
		
		/**
		 * The coordinates of a whole track travel in this one string; no format is imposed or
		 * checked here.
		 */
		@XStreamAlias("Coordinates")
		private String coordinates;

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getTotalTime() {
			return totalTime;
		}

		public void setTotalTime(String totalTime) {
			this.totalTime = totalTime;
		}

		public String getTotalKm() {
			return totalKm;
		}

		public void setTotalKm(String totalKm) {
			this.totalKm = totalKm;
		}

		public String getTotalCal() {
			return totalCal;
		}

		public void setTotalCal(String totalCal) {
			this.totalCal = totalCal;
		}

		public String getAverageSpeed() {
			return averageSpeed;
		}

		public void setAverageSpeed(String averageSpeed) {
			this.averageSpeed = averageSpeed;
		}

		public String getAverageHeartrate() {
			return averageHeartrate;
		}

		public void setAverageHeartrate(String averageHeartrate) {
			this.averageHeartrate = averageHeartrate;
		}

		public String getCoordinates() {
			return coordinates;
		}

		public void setCoordinates(String coordinates) {
			this.coordinates = coordinates;
		}
		
		
		
	}
	
}
