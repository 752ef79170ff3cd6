/*
 * Holds the XML body of the group sport-summary request. The constructor copies the five values
 * into a nested GroupSumaryQuery, which XStream writes as a GroupSumaryQuery element with one
 * child element per field.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 群组运动状况统计汇总请求报文
 */
public class DownloadGroupSportSituationReqBody extends AbsBody {

    /**
     * The wrapper is created when the field is initialised, so the constructor's setters never run
     * against null. The alias fixes the element name the server receives.
     */
    @XStreamAlias("GroupSumaryQuery")
    private GroupSumaryQuery groupSumaryQuery = new GroupSumaryQuery();

    /**
     * The setters run in a different order from the parameters, but each value goes to its
     * matching field. Null values are stored unchanged.
     */
    public DownloadGroupSportSituationReqBody(String curUserID, String groupId, String queryUserID, String token, String queryDate) {
        groupSumaryQuery.setCurUserID(curUserID);
        groupSumaryQuery.setGroupId(groupId);
        groupSumaryQuery.setQueryDate(queryDate);
        groupSumaryQuery.setQueryUserID(queryUserID);
        groupSumaryQuery.setToken(token);
    }

  

    /**
     * Static, so no outer instance is needed, and private, so only this body uses it. Each
     * XStreamAlias, such as CurUserID or QueryDate, is the XML element name: renaming a Java field
     * leaves the message unchanged, but changing an alias changes it.
     */
    private static class GroupSumaryQuery {
        /**
         * 用户ID
         */
        @XStreamAlias("CurUserID")
        private String curUserID;
        /**
         * 群组ID
         */
        @XStreamAlias("GroupId")
        private String groupId;
        /**
         * 查询的用户ID
         */
        @XStreamAlias("QueryUserID")
        private String queryUserID;
        /**
         * 会话令牌
         */
        @XStreamAlias("Token")
        private String token;

        /**
         * 查询日期
         */
        @XStreamAlias("QueryDate")
        private String queryDate;

        public String getCurUserID() {
            return curUserID;
        }

        public void setCurUserID(String curUserID) {
            this.curUserID = curUserID;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getQueryUserID() {
            return queryUserID;
        }

        public void setQueryUserID(String queryUserID) {
            this.queryUserID = queryUserID;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getQueryDate() {
            return queryDate;
        }

        public void setQueryDate(String queryDate) {
            this.queryDate = queryDate;
        }
    }

}
