/*
 * Maps the XML body of the sport rank download reply for XStream. Its SportsMonitor element
 * carries a ranking title in two languages, a CurUser record for the requesting user, two ID lists
 * named LikeUserList and OtherLikeList, and a DataList of top-ranked UserInfo records. CurUser and
 * UserInfo read the same element names for ID, rank, small picture, nickname, walk count and
 * votes; they differ in that CurUser adds CityCode and UserInfo adds PersonPagePic. Every value
 * stays a String as sent.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class SportRankDownloadRespBody extends AbsBody {
    
    /**
     * 排行相关信息
     */
    @XStreamAlias("SportsMonitor")
    private SportRankDownloadRespSportsMonitor sportsMonitor;
    
    public SportRankDownloadRespSportsMonitor getSportsMonitor() {
        // Null when the reply had no SportsMonitor element; the whole ranking is reached through
        // this object.
        return sportsMonitor;
    }
    
    public void setSportsMonitor(SportRankDownloadRespSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }

    
    /**
     * 排行相关信息
     */
    @XStreamAlias("SportsMonitor")
    public static class SportRankDownloadRespSportsMonitor {
        
        /**
         * 活动主题
         */
        @XStreamAlias("RankTile")
        private String rankTile;
        
        /**
         * 活动主题英文
         */
        @XStreamAlias("RankTileEn")
        private String rankTileEn;
        
        /**
         * 当前用户
         */
        @XStreamAlias("CurUser")
        private SportRankDownloadRespCurUser curUser;
        
        /**
         * 当前用户点过赞的人
         */
        @XStreamAlias("LikeUserList")
        private SportRankDownloadRespLikeUserList likeList;
        
        /**
         * 当前用户未点赞过的人
         */
        @XStreamAlias("OtherLikeList")
        private SportRankDownloadRespOtherLikeList otherLikeList;
        
        /**
         * 排名前N名用户信息
         */
        @XStreamAlias("DataList")
        private List<SportRankDownloadRespUserInfo> userInfoList;

        /**
         * 获取活动主题
         * @return rankTile 活动主题
         */
        public String getRankTile() {
            // RankTile and RankTileEn are read as two independent strings, and choosing between
            // them by locale is left to the caller.
            return rankTile;
        }
        
        public void setRankTile(String rankTile) {
            this.rankTile = rankTile;
        }
        
        /**
         * 获取活动主题英文
         * @return rankTileEn 活动主题英文
         */
        public String getRankTileEn() {
            return rankTileEn;
        }
        
        public void setRankTileEn(String rankTileEn) {
            this.rankTileEn = rankTileEn;
        }
        
        /**
         * 获取当前用户
         * @return curUser
         */
        public SportRankDownloadRespCurUser getCurUser() {
            // Holds the requesting user's own entry from CurUser, kept apart from DataList, so
            // that user's rank can be read without scanning the list.
            return curUser;
        }
        
        public void setCurUser(SportRankDownloadRespCurUser curUser) {
            this.curUser = curUser;
        }
        
        /**
         * 获取排名前N用户列表
         * @return userInfoList 排名前N用户列表
         */
        public List<SportRankDownloadRespUserInfo> getUserInfoList() {
            // Because SportRankDownloadRespUserInfo is aliased UserInfo, each child of DataList is
            // read from a UserInfo element; for example, three UserInfo children give a three-item
            // list in document order. Returns the held list itself.
            return userInfoList;
        }
        
        public void setUserInfoList(List<SportRankDownloadRespUserInfo> userInfoList) {
            this.userInfoList = userInfoList;
        }
        
        /**
         * 获取点过赞的
         * @return likeList 
         */
        public SportRankDownloadRespLikeUserList getLikeList() {
            // Returns the wrapper object for LikeUserList, not the IDs; call getLikeUserList() on
            // it for the strings, and check both levels for null.
            return likeList;
        }
        
        public void setLikeList(SportRankDownloadRespLikeUserList likeList) {
            this.likeList = likeList;
        }
        
        public SportRankDownloadRespOtherLikeList getOtherLikeList() {
            // Same shape as getLikeList(): a wrapper whose getOtherLikeList() yields the plain ID
            // strings from OtherLikeUserID elements.
            return otherLikeList;
        }
        
        public void setOtherLikeList(SportRankDownloadRespOtherLikeList otherLikeList) {
            this.otherLikeList = otherLikeList;
        }
    }
    
    /**
     * 返回当前用户点过赞的人
     */
    public static class SportRankDownloadRespLikeUserList {
        
        /**
         * 点过赞的用户信息
         */
        @XStreamImplicit(itemFieldName = "LikeUserID")
        private List<String> likeUserList;
        
        public List<String> getLikeUserList() {
            // The implicit mapping means LikeUserID elements sit directly inside LikeUserList with
            // no extra wrapping element; for example, a LikeUserList element with two LikeUserID
            // children holding a and b gives the list a, b. With no LikeUserID children the field
            // may stay null rather than become an empty list.
            return likeUserList;
        }

        public void setLikeUserList(List<String> likeUserList) {
            this.likeUserList = likeUserList;
        }
    }
    
    /**
     * 返回当前用户未点赞过的人
     */
    public static class SportRankDownloadRespOtherLikeList {
        
        /**
         * 未点赞过的用户信息
         */
        @XStreamImplicit(itemFieldName = "OtherLikeUserID")
        private List<String> otherLikeList;
        
        public List<String> getOtherLikeList() {
            // Mirrors the like list, with OtherLikeUserID as the repeated child element; IDs are
            // plain strings in document order, and duplicates are kept as sent.
            return otherLikeList;
        }

        public void setOtherLikeList(List<String> otherLikeList) {
            this.otherLikeList = otherLikeList;
        }
    }

    /**
     * 当前用户
     */
    @XStreamAlias("CurUser")
    public static class SportRankDownloadRespCurUser {
        
        /**
         * 用户ID
         */
        @XStreamAlias("UserID")
        private String userId;
        
        /**
         * 当前用户排名
         */
        @XStreamAlias("UserRank")
        private String userRank;
        
        /**
         * 头像URL
         */
        @XStreamAlias("SmallPic_URL")
        private String smallPicUrl;
        
        /**
         * 城市编码
         */
        @XStreamAlias("CityCode")
        private String cityCode;
        
        /**
         * 当前用户昵称
         */
        @XStreamAlias("NickeName")
        private String nickName;
        
        /**
         * 当前用户走路数
         */
        @XStreamAlias("WalkNum")
        private String walkNum;
        
        /**
         * 票数
         */
        @XStreamAlias("VoteNum")
        private String VoteNum;
        
        
        /**
         * 获取城市编码
         * @return cityCode 城市编码
         */
        public String getCityCode() {
            // CityCode exists only on CurUser; the top-N UserInfo records carry PersonPagePic
            // instead and have no city field.
            return cityCode;
        }
        
        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
        
        /**
         * 获取用户ID
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
        
        /**
         * 获取当前用户排名
         * @return userRank 当前用户排名
         */
        public String getUserRank() {
            // Rank is text, so parse it before comparing it with a UserInfo rank, since as strings
            // "10" sorts before "9".
            return userRank;
        }
        
        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }
        
        /**
         * 获取头像URL
         * @return smallPicUrl 头像URL
         */
        public String getSmallPicUrl() {
            return smallPicUrl;
        }
        
        public void setSmallPicUrl(String smallPicUrl) {
            this.smallPicUrl = smallPicUrl;
        }
        
        /**
         * 获取昵称
         * @return nickName 昵称
         */
        public String getNickName() {
            // Read from the NickeName element exactly as spelled; the alias, not the field name,
            // decides which element is matched.
            return nickName;
        }
        
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
        
        /**
         * 获取步数
         * @return walkNum 步数
         */
        public String getWalkNum() {
            return walkNum;
        }
        
        public void setWalkNum(String walkNum) {
            this.walkNum = walkNum;
        }
        
        /**
         * 获取票数
         * @return VoteNum 票数
         */
        public String getVoteNum() {
            // The backing field is the capitalised VoteNum; XStream matches it through the VoteNum
            // alias, so the field's case does not affect parsing.
            return VoteNum;
        }
        
        public void setVoteNum(String voteNum) {
            // Field VoteNum and parameter voteNum differ only in case, and Java names are
            // case-sensitive, so this assigns the field without needing this.
            VoteNum = voteNum;
        }
    }

    /**
     * 排名前N名用户信息
     */
    @XStreamAlias("UserInfo")
    public static class SportRankDownloadRespUserInfo {
        
        /**
         * 用户ID
         */
        @XStreamAlias("UserID")
        private String userId;
        
        /**
         * 用户排名
         */
        @XStreamAlias("UserRank")
        private String userRank;
        
        /**
         * 头像URL
         */
        @XStreamAlias("SmallPic_URL")
        private String smallPicUrl;
        
        /**
         * 昵称
         */
        @XStreamAlias("NickeName")
        private String nickName;
        
        /**
         * 走路数
         */
        @XStreamAlias("WalkNum")
        private String walkNum;
        
        /**
         * 票数
         */
        @XStreamAlias("VoteNum")
        private String VoteNum;
        
        /**
         * 大头像URL
         */
        @XStreamAlias("PersonPagePic")
        private String personPagePic;

        /**
         * 获取用户ID
         * @return userId 用户ID
         */
        public String getUserId() {
            // Same UserID element as CurUser, so a caller can find the current user in DataList by
            // comparing these IDs as strings.
            return userId;
        }
        
        public void setUserId(String userId) {
            this.userId = userId;
        }
        
        /**
         * 获取用户排名
         * @return userRank 用户排名
         */
        public String getUserRank() {
            // Parse this value before sorting or comparing; the list keeps the order the server
            // sent and is not re-sorted by this value.
            return userRank;
        }
        
        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }
        
        /**
         * 获取头像URL
         * @return smallPicUrl 头像URL
         */
        public String getSmallPicUrl() {
            return smallPicUrl;
        }
        
        public void setSmallPicUrl(String smallPicUrl) {
            this.smallPicUrl = smallPicUrl;
        }
        
        /**
         * 获取昵称
         * @return nickName 昵称
         */
        public String getNickName() {
            return nickName;
        }
        
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
        
        /**
         * 获取步数
         * @return walkNum 步数
         */
        public String getWalkNum() {
            return walkNum;
        }
        
        public void setWalkNum(String walkNum) {
            this.walkNum = walkNum;
        }
        
        /**
         * 获取票数
         * @return VoteNum 票数
         */
        public String getVoteNum() {
            // Returns the capitalised VoteNum field, filled from the VoteNum element as in
            // CurUser; the setter below relies on the same case difference to skip this.
            return VoteNum;
        }
        
        public void setVoteNum(String voteNum) {
            VoteNum = voteNum;
        }
        
        /**
         * 获取大头像
         * @return personPagePic 大头像
         */
        public String getPersonPagePic() {
            // Filled from PersonPagePic, a separate picture from SmallPic_URL; both are returned
            // unchanged as text.
            return personPagePic;
        }
        
        public void setPersonPagePic(String personPagePic) {
            this.personPagePic = personPagePic;
        }
    }
}
