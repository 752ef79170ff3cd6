/*
 * Holds the parsed group message list reply: a GroupMsgResp element with three single values and a
 * list of messages, each with a type and a detail string.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

public class GroupInfoListQueryRespBody {

	@XStreamAlias("GroupMsgResp")
	private GroupMsgResp groupMsgResp;

	public GroupMsgResp getGroupMsgResp() {
		return groupMsgResp;
	}

	public void setGroupMsgResp(GroupMsgResp groupMsgResp) {
		this.groupMsgResp = groupMsgResp;
	}

	/**
	 * With XStream's usual collection handling, the class alias names each list item. A reply then
	 * reads GroupMsgList containing repeated GroupMsg elements, each with Type and MsgDetail
	 * children.
	 */
	@XStreamAlias("GroupMsg")
	public static class GroupMsg{

		@XStreamAlias("Type")
		private String type;
		
		@XStreamAlias("MsgDetail")
		private String msgDetail;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMsgDetail() {
			return msgDetail;
		}

		public void setMsgDetail(String msgDetail) {
			this.msgDetail = msgDetail;
		}

	}

	/**
	 * Has no class alias; its field aliases and the GroupMsgResp alias on the enclosing field
	 * decide its element names.
	 */
	public static class GroupMsgResp{

		/**
		 * Stored as received; nothing in this class interprets these values.
		 */
		@XStreamAlias("NextDate")
		private String nextDate;

		@XStreamAlias("NextNoticeID")
		private String nextNoticeId;

		@XStreamAlias("NeedDayRank")
		private String needDayRank;

		/**
		 * Stays null, not empty, when the reply has no GroupMsgList element.
		 */
		@XStreamAlias("GroupMsgList")
		private List<GroupMsg> groupMsgList;

		public String getNextDate() {
			return nextDate;
		}

		public void setNextDate(String nextDate) {
			this.nextDate = nextDate;
		}

		public String getNextNoticeId() {
			return nextNoticeId;
		}

		public void setNextNoticeId(String nextNoticeId) {
			this.nextNoticeId = nextNoticeId;
		}

		public String getNeedDayRank() {
			return needDayRank;
		}

		public void setNeedDayRank(String needDayRank) {
			this.needDayRank = needDayRank;
		}

		public List<GroupMsg> getGroupMsgList() {
			return groupMsgList;
		}

		public void setGroupMsgList(List<GroupMsg> groupMsgList) {
			this.groupMsgList = groupMsgList;
		}

	}

}
