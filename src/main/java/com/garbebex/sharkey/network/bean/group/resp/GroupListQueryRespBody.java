/*
 * Holds the parsed group list reply: a GroupInfoResp element with a version value, a next group id
 * and a list of GroupInfo entries, one per group. Parsing goes through XStream aliases, so each
 * alias must match its element name exactly, case included.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 群列表查询返回体
 */
public class GroupListQueryRespBody extends AbsBody{

	/**
	 * Filled from GroupInfoResp and null when the reply lacks that element.
	 */
	@XStreamAlias("GroupInfoResp")
	private GroupListQueryGroupInfoResp groupInfoResp;
	
	public GroupListQueryGroupInfoResp getGroupInfoResp() {
		return groupInfoResp;
	}

	public void setGroupInfoResp(GroupListQueryGroupInfoResp groupInfoResp) {
		this.groupInfoResp = groupInfoResp;
	}

	/**
	 * Has no class alias; its element name comes from the enclosing field's alias.
	 */
	public static class GroupListQueryGroupInfoResp{
		
		/**
		 * Has a getter but no setter. XStream's reflection-based mapping writes fields directly,
		 * so the value is still filled from the reply.
		 */
		@XStreamAlias("UserGroupVersion")
		private String userGroupVersion;
		
		@XStreamAlias("NextGroupId")
		private String nextGroupId;
		
		/**
		 * With XStream's usual collection handling, each item appears as a GroupInfo element
		 * inside GroupInfoList, named by the class alias on GroupListQueryRespGroupInfo. The list
		 * is null when GroupInfoList is missing.
		 */
		@XStreamAlias("GroupInfoList")
		private List<GroupListQueryRespGroupInfo> groupInfoList;

		public String getUserGroupVersion() {
			return userGroupVersion;
		}

		public String getNextGroupId() {
			return nextGroupId;
		}

		public void setNextGroupId(String nextGroupId) {
			this.nextGroupId = nextGroupId;
		}

		public List<GroupListQueryRespGroupInfo> getGroupInfoList() {
			return groupInfoList;
		}

		public void setGroupInfoList(List<GroupListQueryRespGroupInfo> groupInfoList) {
			this.groupInfoList = groupInfoList;
		}
	}
	
	@XStreamAlias("GroupInfo")
	public static class GroupListQueryRespGroupInfo{
		@XStreamAlias("GroupId")
		private String groupId;
		
		@XStreamAlias("Name")
		private String name;
		
		@XStreamAlias("IconUrl")
		private String iconUrl;
		
		@XStreamAlias("GroupIntroduction")
		private String groupIntroduction;
		
		/**
		 * These three fields start with a capital letter; only the aliases set the element names.
		 * Their setters assign without a this prefix because the parameter names differ in case.
		 */
		@XStreamAlias("GroupNickName")
		private String GroupNickName;
		
		@XStreamAlias("IsGroupAdmin")
		private String IsGroupAdmin;
		
		@XStreamAlias("EasemobGroupId")
		private String EasemobGroupId;
		
		/**
		 * Read from GroupMsgSwitch, a different element name from the MsgSwitch used in the group
		 * detail reply.
		 */
		@XStreamAlias("GroupMsgSwitch")
		private String groupMsgSwitch;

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

		public String getGroupNickName() {
			return GroupNickName;
		}

		public void setGroupNickName(String groupNickName) {
			GroupNickName = groupNickName;
		}

		public String getIsGroupAdmin() {
			return IsGroupAdmin;
		}

		public void setIsGroupAdmin(String isGroupAdmin) {
			IsGroupAdmin = isGroupAdmin;
		}
		
		public String getEasemobGroupId() {
			return EasemobGroupId;
		}

		public void setEasemobGroupId(String easemobGroupId) {
			EasemobGroupId = easemobGroupId;
		}

		public String getGroupMsgSwitch() {
			return groupMsgSwitch;
		}

		public void setGroupMsgSwitch(String groupMsgSwitch) {
			this.groupMsgSwitch = groupMsgSwitch;
		}

	}
}
