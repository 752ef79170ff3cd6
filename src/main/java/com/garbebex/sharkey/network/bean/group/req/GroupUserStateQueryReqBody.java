/*
 * Builds the query of a user's status in a group: the constructor fills a GroupUserStateQueryInfo
 * with user id, token and group id, written as one GroupStatusQuery element.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户群组状态查询请求体. It holds a single GroupStatusQuery element.
 */
public class GroupUserStateQueryReqBody extends AbsBody {

    @XStreamAlias("GroupStatusQuery")
    private GroupUserStateQueryInfo groupStatusQuery = new GroupUserStateQueryInfo();

    public GroupUserStateQueryReqBody(String userId, String token, String groupId) {
        groupStatusQuery.setUserId(userId);
        groupStatusQuery.setToken(token);
        groupStatusQuery.setGroupId(groupId);
    }

    /**
     * Returns the inner object the body will serialize, so a later setter call changes the value
     * sent.
     */
    public GroupUserStateQueryInfo getGroupStatusQuery() {
        return groupStatusQuery;
    }

    /**
     * The field aliases UserId, Token and GroupId name the child elements, so the Java field names
     * can change without touching the XML.
     */
    @XStreamAlias("GroupStatusQuery")
    public static class GroupUserStateQueryInfo {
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
    }
}
