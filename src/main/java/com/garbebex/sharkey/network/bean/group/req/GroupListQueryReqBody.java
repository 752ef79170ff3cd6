/*
 * Holds the XML body of the group-list query. The constructor copies four values into a
 * GroupListQueryInfoQuery, which XStream writes as a GroupInfoQuery element with UserId, Token,
 * Type and NextGroupId children.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class GroupListQueryReqBody extends AbsBody {

    /**
     * Created eagerly so the constructor's setters have a target. The nested class carries the
     * same alias, so the Java class name does not appear in the XML.
     */
    @XStreamAlias("GroupInfoQuery")
    private GroupListQueryInfoQuery groupInfoQuery = new GroupListQueryInfoQuery();

    public GroupListQueryReqBody(String userId, String token, String type, String nextGroupId) {
        groupInfoQuery.setUserId(userId);
        groupInfoQuery.setToken(token);
        groupInfoQuery.setType(type);
        groupInfoQuery.setNextGroupId(nextGroupId);
    }

    public GroupListQueryInfoQuery getGroupInfoQuery() {
        return groupInfoQuery;
    }

    /**
     * Swapping in another object discards the constructor's values, and that object is what gets
     * written.
     */
    public void setGroupInfoQuery(GroupListQueryInfoQuery groupInfoQuery) {
        this.groupInfoQuery = groupInfoQuery;
    }

    /**
     * The aliases on the fields fix the XML names, so Java fields can be renamed without changing
     * the message.
     */
    @XStreamAlias("GroupInfoQuery")
    public static class GroupListQueryInfoQuery {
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
         * 查询类型
         */
        @XStreamAlias("Type")
        private String type;


        /**
         * 起始群组Id
         */
        @XStreamAlias("NextGroupId")
        private String nextGroupId;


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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNextGroupId() {
            return nextGroupId;
        }

        public void setNextGroupId(String nextGroupId) {
            this.nextGroupId = nextGroupId;
        }
    }

}
