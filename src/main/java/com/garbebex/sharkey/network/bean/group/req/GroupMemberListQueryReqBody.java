/*
 * Builds one page request of a group's member list. The constructor fills a
 * GroupMemberListQueryInfo with user id, token, group id and the member id to start from. XStream
 * writes it as one GroupMemberQuery element.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 群成员列表查询请求体. It holds a single GroupMemberQuery element.
 */
public class GroupMemberListQueryReqBody extends AbsBody {

    @XStreamAlias("GroupMemberQuery")
    private GroupMemberListQueryInfo groupMemberQuery = new GroupMemberListQueryInfo();

    /**
     * nextMemberId goes out unchanged as NextMemberId; the member list response body carries a
     * NextMemberId field of the same name.
     */
    public GroupMemberListQueryReqBody(String userId, String token, String groupId, String nextMemberId) {
        groupMemberQuery.setUserId(userId);
        groupMemberQuery.setToken(token);
        groupMemberQuery.setGroupId(groupId);
        groupMemberQuery.setNextMemberId(nextMemberId);
    }

    /**
     * Returns the object that will be serialized, so changing its nextMemberId through this
     * reference lets the same body ask for another page.
     */
    public GroupMemberListQueryInfo getGroupMemberQuery() {
        return groupMemberQuery;
    }

    /**
     * Plain holder with no checks; any null field is left out when XStream writes it.
     */
    @XStreamAlias("GroupMemberQuery")
    public static class GroupMemberListQueryInfo {
        /**
         * 用户ID
         */
        @XStreamAlias("UserId")
        private String userId;

        /**
         * 令牌
         */
        @XStreamAlias("Token")
        private String token;

        /**
         * 群组ID
         */
        @XStreamAlias("GroupId")
        private String groupId;

        /**
         * 起始用户Id
         */
        @XStreamAlias("NextMemberId")
        private String nextMemberId;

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

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getNextMemberId() {
            return nextMemberId;
        }

        public void setNextMemberId(String nextMemberId) {
            this.nextMemberId = nextMemberId;
        }
    }
}
