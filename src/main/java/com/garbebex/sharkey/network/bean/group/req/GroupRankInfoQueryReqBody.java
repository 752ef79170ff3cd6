/*
 * Builds the group ranking query: the constructor fills a GroupRankInfoQueryInfo with user id,
 * token, group id and rank time. XStream writes it as one GroupRankQuery element with those four
 * children.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 群组排名查询请求体. It holds a single GroupRankQuery element.
 */
public class GroupRankInfoQueryReqBody extends AbsBody {

    @XStreamAlias("GroupRankQuery")
    private GroupRankInfoQueryInfo groupRankQuery = new GroupRankInfoQueryInfo();

    /**
     * rankTime is a string sent as given under RankTime; its format is not checked here.
     */
    public GroupRankInfoQueryReqBody(String userId, String token, String groupId, String rankTime) {
        groupRankQuery.setUserId(userId);
        groupRankQuery.setToken(token);
        groupRankQuery.setGroupId(groupId);
        groupRankQuery.setRankTime(rankTime);
    }

    /**
     * Returns the object that is serialized rather than a copy, so its setters can change the
     * query before sending.
     */
    public GroupRankInfoQueryInfo getGroupRankQuery() {
        return groupRankQuery;
    }

    /**
     * The alias GroupRankQuery also names the response's GroupRankQuery class, so the two classes
     * share an element name but not their fields.
     */
    @XStreamAlias("GroupRankQuery")
    public static class GroupRankInfoQueryInfo {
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
         * 排名时间
         */
        @XStreamAlias("RankTime")
        private String rankTime;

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

        public String getRankTime() {
            return rankTime;
        }

        public void setRankTime(String rankTime) {
            this.rankTime = rankTime;
        }
    }
}
