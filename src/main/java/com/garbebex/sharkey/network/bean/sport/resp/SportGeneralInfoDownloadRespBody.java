/*
 * Models the XML body of the general sport info download reply as a two-level chain, SportsMonitor
 * then VoteInfo, which XStream fills from matching elements. The VoteInfo leaf holds running
 * totals, today's vote, step and rank figures, the best past rank and two picture URLs, all as raw
 * strings. Callers reach the data through getSportsMonitor().getVoteInfo(), and either step may
 * return null when the reply lacks that element.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class SportGeneralInfoDownloadRespBody extends AbsBody {
    /**
     * SportsMonitor节点
     */
    @XStreamAlias("SportsMonitor")
    private SportGeneralInfoDownloadRespSportsMonitor sportsMonitor;
    
    /**
     * 返回SportsMonitor节点
     */
    public SportGeneralInfoDownloadRespSportsMonitor getSportsMonitor() {
        // Null when the reply had no SportsMonitor element, so check it before calling
        // getVoteInfo().
        return sportsMonitor;
    }
    
    public void setSportsMonitor(SportGeneralInfoDownloadRespSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }
    
    /**
     * SportsMonitor节点，包含VoteInfo节点
     */
    public static class SportGeneralInfoDownloadRespSportsMonitor {
        
        /**
         * VoteInfo节点
         */
        @XStreamAlias("VoteInfo")
        private SportGeneralInfoDownloadRespVoteInfo voteInfo;
        
        /**
         * 返回VoteInfo
         */
        public SportGeneralInfoDownloadRespVoteInfo getVoteInfo() {
            // The field alias VoteInfo sets the element name read here; the matching class-level
            // alias on the VoteInfo type names it when such an object is written on its own.
            return voteInfo;
        }
        
        public void setVoteInfo(SportGeneralInfoDownloadRespVoteInfo voteInfo) {
            this.voteInfo = voteInfo;
        }
    }
    
    /**
     * VoteInfo节点
     */
    @XStreamAlias("VoteInfo")
    public static class SportGeneralInfoDownloadRespVoteInfo {
        
        /**
         * 总步数
         */
        @XStreamAlias("TotalWalkNum")
        private String totalWalkNum;
        
        /**
         * 总点赞数
         */
        @XStreamAlias("TotalLikeNum")
        private String totalLikeNum;
        
        /**
         * 当日票数
         */
        @XStreamAlias("CurDayVote")
        private String curDayVote;
        
        /**
         * 当日步数
         */
        @XStreamAlias("CurDayTotalWalk")
        private String curDayTotalWalk;
        
        /**
         * 当日名次
         */
        @XStreamAlias("CurDayRank")
        private String curDayRank;
        
        /**
         * 历史最好名次
         */
        @XStreamAlias("HisBestRank")
        private String hisBestRank;
        
        /**
         * 主页面图片URL
         */
        @XStreamAlias("HomePagePicURL")
        private String homePagePicURL;
        
        /**
         * 头像URL
         */
        @XStreamAlias("UserHeadPicURL")
        private String userHeadPicURL;
        
        /**
         * 返回头像URL
         */
        public String getUserHeadPicURL() {
            // Returned exactly as sent in UserHeadPicURL; this bean neither checks nor rewrites
            // the address.
            return userHeadPicURL;
        }
        
        public void setUserHeadPicURL(String userHeadPicURL) {
            this.userHeadPicURL = userHeadPicURL;
        }
        
        /**
         * 返回当日票数
         */
        public String getCurDayVote() {
            // CurDayVote, CurDayTotalWalk and CurDayRank are today's figures, while TotalWalkNum,
            // TotalLikeNum and HisBestRank are the long-run ones; each arrives as separate text
            // and is not checked against the others.
            return curDayVote;
        }
        
        public void setCurDayVote(String curDayVote) {
            this.curDayVote = curDayVote;
        }
        
        /**
         * 返回当日步数
         */
        public String getCurDayTotalWalk() {
            return curDayTotalWalk;
        }
        
        public void setCurDayTotalWalk(String curDayTotalWalk) {
            this.curDayTotalWalk = curDayTotalWalk;
        }
        
        /**
         * 返回当日名次
         */
        public String getCurDayRank() {
            // Rank comes as text, so compare ranks numerically after Integer.parseInt, since
            // string order puts "10" before "9".
            return curDayRank;
        }
        
        public void setCurDayRank(String curDayRank) {
            this.curDayRank = curDayRank;
        }
        
        /**
         * 返回总点赞数
         */
        public String getTotalLikeNum() {
            return totalLikeNum;
        }
        
        public void setTotalLikeNum(String totalLikeNum) {
            this.totalLikeNum = totalLikeNum;
        }
        
        /**
         * 返回总步数
         */
        public String getTotalWalkNum() {
            // Null when TotalWalkNum is absent; Integer.parseInt on that null throws
            // NumberFormatException, so test for null before parsing.
            return totalWalkNum;
        }
        
        public void setTotalWalkNum(String totalWalkNum) {
            this.totalWalkNum = totalWalkNum;
        }
        
        /**
         * 返回历史最好名次
         */
        public String getHisBestRank() {
            return hisBestRank;
        }
        
        public void setHisBestRank(String hisBestRank) {
            this.hisBestRank = hisBestRank;
        }
        
        /**
         * 返回主页面图片URL
         */
        public String getHomePagePicURL() {
            return homePagePicURL;
        }
        
        public void setHomePagePicURL(String homePagePicURL) {
            this.homePagePicURL = homePagePicURL;
        }
    }
}
