/*
 * Builds a request to join a group. The constructor fills a JoinGroupApplyInfo with user id,
 * token, group id, and the applicant's name and department. XStream writes it as one
 * JoinGroupApply element with five children.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 入群申请请求体. It holds a single JoinGroupApply element.
 */
public class JoinGroupApplyReqBody extends AbsBody {

    @XStreamAlias("JoinGroupApply")
    private JoinGroupApplyInfo joinGroupApply = new JoinGroupApplyInfo();

    /**
     * The five strings are positional. Name and department sit next to each other and share a
     * type, so mixing them up compiles and sends each value under the other's tag.
     */
    public JoinGroupApplyReqBody(String userId, String token, String groupId, String name, String department) {
        joinGroupApply.setUserId(userId);
        joinGroupApply.setToken(token);
        joinGroupApply.setGroupId(groupId);
        joinGroupApply.setName(name);
        joinGroupApply.setDepartment(department);
    }

    /**
     * Gives access to the object that will be serialized, so its setters can amend the application
     * before it is sent.
     */
    public JoinGroupApplyInfo getJoinGroupApply() {
        return joinGroupApply;
    }

    /**
     * No field is validated; a null name or department is left out of the XML, because XStream
     * writes no element for null fields.
     */
    @XStreamAlias("JoinGroupApply")
    public static class JoinGroupApplyInfo {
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
         * 姓名
         */
        @XStreamAlias("Name")
        private String name;

        /**
         * 部门
         */
        @XStreamAlias("Department")
        private String department;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
