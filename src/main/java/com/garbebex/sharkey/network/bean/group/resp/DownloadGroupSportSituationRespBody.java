/*
 * Holds the parsed body of a group sport situation reply: one VoteInfo element with the user's
 * daily walk, vote and rank values, totals, and picture addresses. XStream aliases map each XML
 * element name onto a field, so changing any alias string changes which element fills that field.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class DownloadGroupSportSituationRespBody extends AbsBody{
	
	/**
	 * Filled from the VoteInfo element; the Java field name plays no part in parsing, and the
	 * field stays null when the element is absent.
	 */
	@XStreamAlias("VoteInfo")
	private DownloadGroupSportSituationRespVoteInfo sportsMonitor;

	public DownloadGroupSportSituationRespVoteInfo getSportsMonitor() {
		return sportsMonitor;
	}

	public void setSportsMonitor(DownloadGroupSportSituationRespVoteInfo sportsMonitor) {
		this.sportsMonitor = sportsMonitor;
	}

	/**
	 * The class alias repeats the element name, so the type is also written as VoteInfo wherever
	 * XStream names the class itself rather than the field.
	 */
	@XStreamAlias("VoteInfo")
	public static class DownloadGroupSportSituationRespVoteInfo{
		
		/**
		 * Every value here is kept as a String, counts and ranks included. Callers must parse
		 * numbers themselves and will get null when an element is absent from the reply.
		 */
		@XStreamAlias("UserHeadPicURL")
		private String userHeadPicURL;
		
		@XStreamAlias("CurDayVote")
		private String curDayVote;
		
		@XStreamAlias("CurDayTotalWalk")
		private String curDayTotalWalk;
		
		@XStreamAlias("CurDayRank")
		private String curDayRank;
		
		@XStreamAlias("TotalLikeNum")
		private String totalLikeNum;
		
		@XStreamAlias("TotalWalkNum")
		private String totalWalkNum;
		
		@XStreamAlias("HisBestRank")
		private String hisBestRank;
		
		/**
		 * The alias must match the reply's element name character for character, including this
		 * spelling.
		 */
		@XStreamAlias("PersionPicURL")
		private String persionPicURL;
		
		@XStreamAlias("HomePagePicURL")
		private String homePagePicURL;

		public String getUserHeadPicURL() {
			return userHeadPicURL;
		}

		public void setUserHeadPicURL(String userHeadPicURL) {
			this.userHeadPicURL = userHeadPicURL;
		}
		
		public String getCurDayVote() {
			return curDayVote;
		}

		public void setCurDayVote(String curDayVote) {
			this.curDayVote = curDayVote;
		}

		public String getCurDayTotalWalk() {
			return curDayTotalWalk;
		}

		public void setCurDayTotalWalk(String curDayTotalWalk) {
			this.curDayTotalWalk = curDayTotalWalk;
		}

		public String getCurDayRank() {
			return curDayRank;
		}

		public void setCurDayRank(String curDayRank) {
			this.curDayRank = curDayRank;
		}

		public String getTotalLikeNum() {
			return totalLikeNum;
		}

		public void setTotalLikeNum(String totalLikeNum) {
			this.totalLikeNum = totalLikeNum;
		}

		public String getTotalWalkNum() {
			return totalWalkNum;
		}

		public void setTotalWalkNum(String totalWalkNum) {
			this.totalWalkNum = totalWalkNum;
		}

		public String getHisBestRank() {
			return hisBestRank;
		}

		public void setHisBestRank(String hisBestRank) {
			this.hisBestRank = hisBestRank;
		}

		public String getPersionPicURL() {
			return persionPicURL;
		}

		public void setPersionPicURL(String persionPicURL) {
			this.persionPicURL = persionPicURL;
		}

		public String getHomePagePicURL() {
			return homePagePicURL;
		}

		public void setHomePagePicURL(String homePagePicURL) {
			this.homePagePicURL = homePagePicURL;
		}
	}
}
