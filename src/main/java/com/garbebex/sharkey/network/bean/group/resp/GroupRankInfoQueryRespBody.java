/*
 * Receives a group ranking. XStream fills a GroupRankQuery with RankTile and RankTileEn, the
 * CurUser entry, two like lists typed as nested classes of SportRankDownloadRespBody, and the
 * ranked users as a list of UserInfo. Every value, ranks and counts included, arrives as a string,
 * so callers must parse anything they compare or sort.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadRespBody;

import java.util.List;

/**
 * 群组排名查询返回体
 */
public class GroupRankInfoQueryRespBody extends AbsBody {

    @XStreamAlias("GroupRankQuery")
    private GroupRankQuery groupRankQuery;

    /**
     * Null when the response carried no GroupRankQuery element.
     */
    public GroupRankQuery getGroupRankQuery() {
        return groupRankQuery;
    }

    public void setGroupRankQuery(GroupRankQuery groupRankQuery) {
        this.groupRankQuery = groupRankQuery;
    }

    /**
     * The like lists reuse the sport ranking's wrappers, as the same ids come back in both.
     */
    @XStreamAlias("GroupRankQuery")
    public static class GroupRankQuery {
        /**
         * The alias must match the element name exactly; spelling RankTile any other way would
         * leave this field null.
         */
        @XStreamAlias("RankTile")
        private String rankTile;

        @XStreamAlias("RankTileEn")
        private String rankTileEn;

        /**
         * Filled from a single CurUser element, kept apart from the DataList entries.
         */
        @XStreamAlias("CurUser")
        private CurUser curUser;

        /**
         * Typed with SportRankDownloadRespBody's nested classes, so any change to those classes
         * also changes how this response is read.
         */
        @XStreamAlias("LikeUserList")
        private SportRankDownloadRespBody.SportRankDownloadRespLikeUserList likeList;

        @XStreamAlias("OtherLikeList")
        private SportRankDownloadRespBody.SportRankDownloadRespOtherLikeList otherLikeList;

        /**
         * Read from a DataList wrapper element whose children map to UserInfo through its class
         * alias; null when DataList is absent.
         */
        @XStreamAlias("DataList")
        private List<UserInfo> userInfoList;

        public String getRankTile() {
            return rankTile;
        }

        public void setRankTile(String rankTile) {
            this.rankTile = rankTile;
        }

        public String getRankTileEn() {
            return rankTileEn;
        }

        public void setRankTileEn(String rankTileEn) {
            this.rankTileEn = rankTileEn;
        }

        public CurUser getCurUser() {
            return curUser;
        }

        public void setCurUser(CurUser curUser) {
            this.curUser = curUser;
        }

        /**
         * Returns null when LikeUserList was absent.
         */
        public SportRankDownloadRespBody.SportRankDownloadRespLikeUserList getLikeList() {
            return likeList;
        }

        public void setLikeList(SportRankDownloadRespBody.SportRankDownloadRespLikeUserList likeList) {
            this.likeList = likeList;
        }

        public SportRankDownloadRespBody.SportRankDownloadRespOtherLikeList getOtherLikeList() {
            return otherLikeList;
        }

        public void setOtherLikeList(SportRankDownloadRespBody.SportRankDownloadRespOtherLikeList otherLikeList) {
            this.otherLikeList = otherLikeList;
        }

        public List<UserInfo> getUserInfoList() {
            return userInfoList;
        }

        public void setUserInfoList(List<UserInfo> userInfoList) {
            this.userInfoList = userInfoList;
        }

    }
    /**
     * Holds one entry's UserID, UserRank, SmallPic_URL, UserName, WalkNum and VoteNum, all as
     * strings. For example, a UserRank of "10" sorts before "3" as text, so parse ranks before
     * comparing them.
     */
    @XStreamAlias("CurUser")
    public static class CurUser {
        /**
         * The alias is UserID with a capital D, unlike UserId in the request bodies; the two must
         * not be swapped.
         */
        @XStreamAlias("UserID")
        private String userId;

        @XStreamAlias("UserRank")
        private String userRank;

        /**
         * This Java field keeps the underscore of SmallPic_URL, while UserInfo names the same
         * element smallPicUrl.
         */
        @XStreamAlias("SmallPic_URL")
        private String smallPic_URL;

        @XStreamAlias("UserName")
        private String userName;

        /**
         * WalkNum and VoteNum are counts sent as text; a missing element leaves null rather than
         * zero.
         */
        @XStreamAlias("WalkNum")
        private String walkNum;

        @XStreamAlias("VoteNum")
        private String voteNum;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }

        public String getSmallPic_URL() {
            return smallPic_URL;
        }

        public void setSmallPic_URL(String smallPic_URL) {
            this.smallPic_URL = smallPic_URL;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWalkNum() {
            return walkNum;
        }

        public void setWalkNum(String walkNum) {
            this.walkNum = walkNum;
        }

        public String getVoteNum() {
            return voteNum;
        }

        public void setVoteNum(String voteNum) {
            this.voteNum = voteNum;
        }

    }
    /**
     * One ranked entry of DataList, with the same elements as CurUser plus PersonPagePic.
     */
    @XStreamAlias("UserInfo")
    public static class UserInfo {
        @XStreamAlias("UserID")
        private String userId;

        @XStreamAlias("UserRank")
        private String userRank;

        @XStreamAlias("SmallPic_URL")
        private String smallPicUrl;

        @XStreamAlias("UserName")
        private String userName;

        @XStreamAlias("WalkNum")
        private String walkNum;

        @XStreamAlias("VoteNum")
        private String voteNum;

        /**
         * The element is PersonPagePic, while the user info set request writes PersonalPagePic;
         * the aliases differ, and each must match its own message.
         */
        @XStreamAlias("PersonPagePic")
        private String personPagePic;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }

        public String getSmallPicUrl() {
            return smallPicUrl;
        }

        public void setSmallPicUrl(String smallPicUrl) {
            this.smallPicUrl = smallPicUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWalkNum() {
            return walkNum;
        }

        public void setWalkNum(String walkNum) {
            this.walkNum = walkNum;
        }

        public String getVoteNum() {
            return voteNum;
        }

        public void setVoteNum(String voteNum) {
            this.voteNum = voteNum;
        }

        public String getPersonPagePic() {
            return personPagePic;
        }

        public void setPersonPagePic(String personPagePic) {
            this.personPagePic = personPagePic;
        }

    }
}
