/*
 * Holds the parsed reply for one group's details. This is a single GroupInfo element with the id,
 * name, icon, introduction, user role, message switch, member count and group-management values.
 * XStream aliases tie each XML element name to a field, and callers reach the inner object through
 * getInfodetial.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class GroupInfoDetailQueryRespBody extends AbsBody{
	
	/**
	 * Filled from the GroupInfo element and left null when the reply has no such element.
	 */
	@XStreamAlias("GroupInfo")
	private GroupInfoDetailQueryRespGroupInfo infoDetial;

	public GroupInfoDetailQueryRespGroupInfo getInfodetial() {
		return infoDetial;
	}

	public void setInfodetial(GroupInfoDetailQueryRespGroupInfo infoDetial) {
		this.infoDetial = infoDetial;
	}

	/**
	 * Same alias as the field, used wherever XStream names the type itself, such as in a
	 * collection.
	 */
	@XStreamAlias("GroupInfo")
	public static class GroupInfoDetailQueryRespGroupInfo{
		/**
		 * All values are Strings exactly as they appear in the reply, so CurTotalNum and the
		 * flag-like fields must be parsed or compared as text by callers.
		 */
		@XStreamAlias("GroupId")
		private String groupId;
		
		@XStreamAlias("Name")
		private String name;
		
		@XStreamAlias("IconUrl")
		private String iconUrl;
		
		@XStreamAlias("GroupIntroduction")
		private String groupIntroduction;
		
		@XStreamAlias("UserRole")
		private String userRole;
		
		@XStreamAlias("MsgSwitch")
		private String msgSwitch;
		
		@XStreamAlias("CurTotalNum")
		private String curTotalNum;
		
		/**
		 * Kept as raw text; this class neither turns it into a boolean nor checks it against
		 * GroupManageURL.
		 */
		@XStreamAlias("SupportH5GroupManage")
		private String supportH5GroupManage;
		
		@XStreamAlias("GroupManageURL")
		private String groupManageURL;

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getGroupIntroduction() {
			return groupIntroduction;
		}

		public void setGroupIntroduction(String groupIntroduction) {
			this.groupIntroduction = groupIntroduction;
		}

		public String getUserRole() {
			return userRole;
		}

		public void setUserRole(String userRole) {
			this.userRole = userRole;
		}

		public String getMsgSwitch() {
			return msgSwitch;
		}

		public void setMsgSwitch(String msgSwitch) {
			this.msgSwitch = msgSwitch;
		}

		public String getCurTotalNum() {
			return curTotalNum;
		}

		public void setCurTotalNum(String curTotalNum) {
			this.curTotalNum = curTotalNum;
		}

		public String getSupportH5GroupManage() {
			return supportH5GroupManage;
		}

		public void setSupportH5GroupManage(String supportH5GroupManage) {
			this.supportH5GroupManage = supportH5GroupManage;
		}

		public String getGroupManageURL() {
			return groupManageURL;
		}

		public void setGroupManageURL(String groupManageURL) {
			this.groupManageURL = groupManageURL;
		}
	}
}
