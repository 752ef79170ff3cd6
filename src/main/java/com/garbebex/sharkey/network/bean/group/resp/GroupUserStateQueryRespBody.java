/*
 * Carries the parsed reply of a user's group status query. XStream fills one GroupUserState from
 * the GroupStatusQuery element, and callers read it through the getter. Every value stays the raw
 * element text, with nothing converted or checked.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户群组状态查询返回体
 */
public class GroupUserStateQueryRespBody extends AbsBody {

    /**
     * The element name must match the reply exactly. If the element is missing, this field stays
     * null and getGroupStatusQuery returns null.
     */
    @XStreamAlias("GroupStatusQuery")
    private GroupUserState groupStatusQuery;

    public GroupUserState getGroupStatusQuery() {
        return groupStatusQuery;
    }

    public void setGroupStatusQuery(GroupUserState groupStatusQuery) {
        this.groupStatusQuery = groupStatusQuery;
    }

    /**
     * status: "0" not applied, "1" applying, "2" member, "3" refused; name and department are those of the last application.
     */
    @XStreamAlias("GroupStatusQuery")
    public static class GroupUserState {
        @XStreamAlias("GroupId")
        private String groupId;

        /**
         * Kept as text, so a reply with <Status>2</Status> gives getStatus() the string "2", which
         * must be compared with equals, not ==.
         */
        @XStreamAlias("Status")
        private String status;

        @XStreamAlias("Name")
        private String name;

        @XStreamAlias("Department")
        private String department;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
