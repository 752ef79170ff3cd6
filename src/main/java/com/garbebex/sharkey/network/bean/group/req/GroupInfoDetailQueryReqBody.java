/*
 * Builds the group detail query: the constructor passes user id, token and group id to the setters
 * of its GroupInfoDetailQueryInfo. XStream writes that object as one GroupInfoQuery element with
 * UserId, Token and GroupId children.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 群组详情查询请求体. It holds a single GroupInfoQuery element.
 */
public class GroupInfoDetailQueryReqBody extends AbsBody {

    @XStreamAlias("GroupInfoQuery")
    private GroupInfoDetailQueryInfo groupInfoQuery = new GroupInfoDetailQueryInfo();

    public GroupInfoDetailQueryReqBody(String userId, String token, String groupId) {
        groupInfoQuery.setUserId(userId);
        groupInfoQuery.setToken(token);
        groupInfoQuery.setGroupId(groupId);
    }

    /**
     * Hands out the object the body will serialize, so any setter called on it afterwards replaces
     * the value sent.
     */
    public GroupInfoDetailQueryInfo getGroupInfoQuery() {
        return groupInfoQuery;
    }

    /**
     * The getters and setters do no checks; a field left null is left out of the XML rather than
     * sent empty.
     */
    @XStreamAlias("GroupInfoQuery")
    public static class GroupInfoDetailQueryInfo {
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
