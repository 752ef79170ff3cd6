/*
 * Builds the request to leave a group: the constructor fills a QuitGroupInfo with user id, token
 * and group id, and XStream writes it as a single QuitGroup element.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 退群请求体. It holds a single QuitGroup element.
 */
public class QuitGroupReqBody extends AbsBody {

    @XStreamAlias("QuitGroup")
    private QuitGroupInfo quitGroup = new QuitGroupInfo();

    public QuitGroupReqBody(String userId, String token, String groupId) {
        quitGroup.setUserId(userId);
        quitGroup.setToken(token);
        quitGroup.setGroupId(groupId);
    }

    /**
     * Returns the inner object itself, so changes made through it reach the serialized body.
     */
    public QuitGroupInfo getQuitGroup() {
        return quitGroup;
    }

    /**
     * Element names come from the aliases QuitGroup, UserId, Token and GroupId, so renaming the
     * Java fields leaves the XML unchanged.
     */
    @XStreamAlias("QuitGroup")
    public static class QuitGroupInfo {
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
