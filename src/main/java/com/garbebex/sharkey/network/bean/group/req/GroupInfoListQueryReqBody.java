/*
 * Holds the XML body of the group message-list query. The constructor copies seven values into a
 * GroupMsgQuery, which XStream writes under the GroupMsgQuery element with one aliased child
 * element per field.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class GroupInfoListQueryReqBody extends AbsBody {

    /**
     * Created when the field is initialised, so the constructor can call the setters at once. The
     * alias sets the element name on the wire.
     */
    @XStreamAlias("GroupMsgQuery")
    private GroupMsgQuery groupMsgQuery = new GroupMsgQuery();

    /**
     * Each argument goes to the setter of the same name, and nulls are stored unchanged.
     * reqMsgType keeps whatever type code the caller passed.
     */
    public GroupInfoListQueryReqBody(String userId, String token, String groupId, String nextDate, String nextNoticeID, String needDayRank, String ReqMsgType) {
        groupMsgQuery.setUserId(userId);
        groupMsgQuery.setToken(token);
        groupMsgQuery.setGroupId(groupId);
        groupMsgQuery.setNextDate(nextDate);
        groupMsgQuery.setNextNoticeID(nextNoticeID);
        groupMsgQuery.setNeedDayRank(needDayRank);
        groupMsgQuery.setReqMsgType(ReqMsgType);
    }



    public GroupMsgQuery getGroupMsgQuery() {
        return groupMsgQuery;
    }

    /**
     * Replacing the wrapper discards everything the constructor set. Passing null leaves nothing
     * to write for GroupMsgQuery.
     */
    public void setGroupMsgQuery(GroupMsgQuery groupMsgQuery) {
        this.groupMsgQuery = groupMsgQuery;
    }

    /**
     * Public and static, so it can be reached through getGroupMsgQuery without an outer instance.
     * Each field's XStreamAlias, for example NextNoticeID or ReqMsgType, is the element name the
     * server reads, so changing an alias changes the message.
     */
    public static class GroupMsgQuery {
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
         * 起始时间
         */
        @XStreamAlias("NextDate")
        private String nextDate;

        /**
         * 大于这个id的通知
         */
        @XStreamAlias("NextNoticeID")
        private String nextNoticeID;

        /**
         * 是否需要包含每日排名
         */
        @XStreamAlias("NeedDayRank")
        private String needDayRank;
        /**
         * 请求哪种类型的消息
         */
        @XStreamAlias("ReqMsgType")
        private String reqMsgType;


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

        public String getNextDate() {
            return nextDate;
        }

        public void setNextDate(String nextDate) {
            this.nextDate = nextDate;
        }

        public String getNextNoticeID() {
            return nextNoticeID;
        }

        public void setNextNoticeID(String nextNoticeID) {
            this.nextNoticeID = nextNoticeID;
        }

        public String getNeedDayRank() {
            return needDayRank;
        }

        public void setNeedDayRank(String needDayRank) {
            this.needDayRank = needDayRank;
        }

        public String getReqMsgType() {
            return reqMsgType;
        }

        public void setReqMsgType(String reqMsgType) {
            this.reqMsgType = reqMsgType;
        }
    }

}
