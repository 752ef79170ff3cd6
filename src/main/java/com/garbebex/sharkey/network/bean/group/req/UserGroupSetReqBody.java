/*
 * Builds the request that sets a user's message option for a group: the constructor fills a
 * UserGroupSetInfo with user id, token, group id and message switch, written as one UserGroupSet
 * element.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 群消息设置请求体. It holds a single UserGroupSet element.
 */
public class UserGroupSetReqBody extends AbsBody {

    @XStreamAlias("UserGroupSet")
    private UserGroupSetInfo userGroupSet = new UserGroupSetInfo();

    /**
     * msgSwitch is a string passed through unchanged as MsgSwitch; which values are accepted is
     * not fixed here.
     */
    public UserGroupSetReqBody(String userId, String token, String groupId, String msgSwitch) {
        userGroupSet.setUserId(userId);
        userGroupSet.setToken(token);
        userGroupSet.setGroupId(groupId);
        userGroupSet.setMsgSwitch(msgSwitch);
    }

    /**
     * Returns the object that is serialized, so the switch can be changed through it before
     * sending.
     */
    public UserGroupSetInfo getUserGroupSet() {
        return userGroupSet;
    }

    /**
     * Holder with getters and setters and no checks; a null field is omitted from the XML.
     */
    @XStreamAlias("UserGroupSet")
    public static class UserGroupSetInfo {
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
         * 消息开关
         */
        @XStreamAlias("MsgSwitch")
        private String msgSwitch;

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

        public String getMsgSwitch() {
            return msgSwitch;
        }

        public void setMsgSwitch(String msgSwitch) {
            this.msgSwitch = msgSwitch;
        }
    }
}
