/*
 * Receives one page of a group's member list. XStream fills a GroupMemberRespInfo from the
 * GroupMemberResp element. It holds the NextMemberId for paging and a list of MemberInfo entries,
 * each with a user id, alias name and icon URL.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 群成员列表查询返回体
 */
public class GroupMemberListQueryRespBody extends AbsBody {

    @XStreamAlias("GroupMemberResp")
    private GroupMemberRespInfo groupMemberRespInfo;

    /**
     * Null when the response had no GroupMemberResp element.
     */
    public GroupMemberRespInfo getGroupMemberRespInfo() {
        return groupMemberRespInfo;
    }

    public void setGroupMemberRespInfo(GroupMemberRespInfo groupMemberRespInfo) {
        this.groupMemberRespInfo = groupMemberRespInfo;
    }

    /**
     * A next member id of "0" marks the last page.
     */
    @XStreamAlias("GroupMemberResp")
    public static class GroupMemberRespInfo {
        @XStreamAlias("NextMemberId")
        private String nextMemberId;

        /**
         * Not an implicit collection: the list is read from a MemberInfoList wrapper element,
         * whose child elements become MemberInfo objects through that class's alias.
         */
        @XStreamAlias("MemberInfoList")
        private List<MemberInfo> memberInfoList;

        public String getNextMemberId() {
            return nextMemberId;
        }

        public void setNextMemberId(String nextMemberId) {
            this.nextMemberId = nextMemberId;
        }

        /**
         * Null rather than empty when MemberInfoList is missing, so callers check before
         * iterating.
         */
        public List<MemberInfo> getMemberInfoList() {
            return memberInfoList;
        }

        public void setMemberInfoList(List<MemberInfo> memberInfoList) {
            this.memberInfoList = memberInfoList;
        }

    }
    /**
     * Every field, UserId included, is a string copied from the XML as it arrives.
     */
    @XStreamAlias("MemberInfo")
    public static class MemberInfo {
        @XStreamAlias("UserId")
        private String userId;

        @XStreamAlias("AliasName")
        private String aliasName;

        @XStreamAlias("IconUrl")
        private String iconUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

    }
}
