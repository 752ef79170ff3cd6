/*
 * Builds the nested XML body of a vote upload. SportsMonitor contains DataUpload, which holds
 * UserId, Token, GroupID and a VoteInfoList whose entries each serialize as a VoteInfo element.
 * The constructor creates the DataUpload, copies all four arguments into it and attaches it to the
 * SportsMonitor created at declaration. Callers build the public VoteInfoUploadReqVoteInfo items
 * themselves; the two wrapper classes are package-private.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class VoteInfoUploadReqBody extends AbsBody{
	
	@XStreamAlias("SportsMonitor")
	private VoteInfoUploadReqSportsMonitor sportsMonitor = new VoteInfoUploadReqSportsMonitor();
	
	public VoteInfoUploadReqBody(String userId, String token, String groupId, List<VoteInfoUploadReqVoteInfo> voteInfoList) {
		VoteInfoUploadReqDataUpload dataUpload = new VoteInfoUploadReqDataUpload();
		dataUpload.setUserId(userId);
		dataUpload.setToken(token);
		dataUpload.setGroupID(groupId);
		dataUpload.setVoteInfoList(voteInfoList);
		sportsMonitor.setVoteInfoUploadReqDataUpload(dataUpload);
	}

	public VoteInfoUploadReqSportsMonitor getSportsMonitor() {
		return sportsMonitor;
	}

	/**
	 * Replacing the monitor discards the DataUpload that the constructor built, so the new object
	 * must carry its own upload data.
	 */
	public void setSportsMonitor(VoteInfoUploadReqSportsMonitor sportsMonitor) {
		this.sportsMonitor = sportsMonitor;
	}
	

	/**
	 * Exists only to add the DataUpload element level between SportsMonitor and the upload fields.
	 */
	static class VoteInfoUploadReqSportsMonitor {
		@XStreamAlias("DataUpload")
		private VoteInfoUploadReqDataUpload voteInfoUploadReqDataUpload;

		public VoteInfoUploadReqDataUpload getVoteInfoUploadReqDataUpload() {
			return voteInfoUploadReqDataUpload;
		}

		public void setVoteInfoUploadReqDataUpload(VoteInfoUploadReqDataUpload voteInfoUploadReqDataUpload) {
			this.voteInfoUploadReqDataUpload = voteInfoUploadReqDataUpload;
		}
		
	}
	
	static class VoteInfoUploadReqDataUpload {
		@XStreamAlias("UserId")
		private String userId;

		@XStreamAlias("Token")
		private String token;
		
		@XStreamAlias("GroupID")
		private String groupID;
		
		@XStreamAlias("VoteInfoList")
		private List<VoteInfoUploadReqVoteInfo> voteInfoList;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getGroupID() {
			return groupID;
		}

		public void setGroupID(String groupID) {
			this.groupID = groupID;
		}

		public List<VoteInfoUploadReqVoteInfo> getVoteInfoList() {
			return voteInfoList;
		}

		public void setVoteInfoList(List<VoteInfoUploadReqVoteInfo> voteInfoList) {
			this.voteInfoList = voteInfoList;
		}
		
		
	}
	
	@XStreamAlias("VoteInfo")
	public static class VoteInfoUploadReqVoteInfo {
		/**
		 * The Java field is voteUser while the element is VotedUser; the XML side sees only the
		 * alias, so renaming the field does not change the output.
		 */
		@XStreamAlias("VotedUser")
		private String voteUser;
		
		@XStreamAlias("VoteType")
		private String voteType;
		
		/**
		 * Vote type and date are plain strings, passed through without parsing or validation.
		 */
		@XStreamAlias("VoteDate")
		private String voteDate;

		public String getVoteType() {
			return voteType;
		}

		public void setVoteType(String voteType) {
			this.voteType = voteType;
		}

		public String getVoteUser() {
			return voteUser;
		}

		public void setVoteUser(String voteUser) {
			this.voteUser = voteUser;
		}

		public String getVoteDate() {
			return voteDate;
		}

		public void setVoteDate(String voteDate) {
			this.voteDate = voteDate;
		}
		
		
	}
}
