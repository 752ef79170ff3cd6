/*
 * Maps the XML body of the sport data download reply onto plain beans for XStream. A SportsMonitor
 * element carries one user ID and a MonitorInfoList, and each entry in that list holds step, time,
 * calorie, distance and city figures for one Sport_Date. Every figure is kept as the text the
 * server sent, so callers must parse it and handle nulls themselves. XStream's default reflection
 * conversion fills the private fields directly, so the setters serve code that builds these beans
 * by hand.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class SportDataDownloadRespBody extends AbsBody {
    /**
     * 服务器返回信息
     */
    @XStreamAlias("SportsMonitor")
    private SportDataDownloadRespSportsMonitor sportsMonitor;
    
	/**
	 * 获取用户运动信息
	 * @return sportsMonitor 用户运动信息
	 */
    public SportDataDownloadRespSportsMonitor getSportsMonitor() {
        // Returns null when the reply carried no SportsMonitor element and none has been set.
        return sportsMonitor;
    }
    
    public void setSportsMonitor(SportDataDownloadRespSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }

   /**
    * 服务器返回信息
    */
    public static class SportDataDownloadRespSportsMonitor {
        /**
         * 运动信息
         */
        @XStreamAlias("MonitorInfoList")
        private List<SportDataDownloadRespMonitorInfo> monitorInfoList;
        
        /**
         * 用户ID
         */
        @XStreamAlias("UserID")
        private String userId;
        
        /**
         * 获取用户ID
         * @return userId 用户ID
         */
        public String getUserId() {
            // Read from the UserID element, a sibling of MonitorInfoList inside SportsMonitor, so
            // one user ID covers every entry in the list.
            return userId;
        }
        
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * 获取用户运动信息列表
         * @return monitorInfoList 用户运动信息列表
         */
        public List<SportDataDownloadRespMonitorInfo> getMonitorInfoList() {
            // Returns the same list instance the bean holds, so editing it edits the parsed reply;
            // its order is the order of the entries in the XML.
            return monitorInfoList;
        }
        
        /**
         * Replaces the reference outright; passing null clears the list.
         */
        public void setMonitorInfoList(List<SportDataDownloadRespMonitorInfo> monitorInfoList) {
            this.monitorInfoList = monitorInfoList;
        }
    }
    

    
    /**
     * 运动信息列表
     */
    public static class SportDataDownloadRespMonitorInfo {
        /**
         * 运动总步数
         */
        @XStreamAlias("ALLStepNum")
        private String allStepNum;
        
        /**
         * 运动日期
         */
        @XStreamAlias("Sport_Date")
        private String sportDate;
        
        /**
         * 跑步步数
         */
        @XStreamAlias("RunStepNum")
        private String runStepNum;
        
        /**
         * 跑步时间
         * 单位：分
         */
        @XStreamAlias("RunMinutes")
        private String runMinutes;
        
        /**
         * 走步步数
         */
        @XStreamAlias("WalkStepNum")
        private String walkStepNum;
        
        /**
         * 走步时间
         * 单位：分
         */
        @XStreamAlias("WalkMinutes")
        private String walkMinutes;
        
        /**
         * 卡路里
         */
        @XStreamAlias("Calorie")
        private String calorie;
        
        /**
         * 跑步卡路里
         */
        @XStreamAlias("RunCalorie")
        private String runCalorie;
         
        /**
         * 走步卡路里
         */
        @XStreamAlias("WalkCalorie")
        private String walkCalorie;
        
        /**
         * 里程
         */
        @XStreamAlias("Sportkilos")
        private String sportkilos;
        
        /**
         * 跑步里程
         */
        @XStreamAlias("RunSportkilos")
        private String runSportkilos;
        
        /**
         * 走步里程
         */
        @XStreamAlias("WalkSportkilos")
        private String walkSportkilos;
        
        /**
         * 城市编码
         */
        @XStreamAlias("CityCode")
        private String cityCode;
        
        /**
         * 获取运动总步数
         * @return allStepNum 运动总步数
         */
        public String getAllStepNum() {
            // Element names are matched case-sensitively, so aliases such as ALLStepNum,
            // Sport_Date and Sportkilos must be kept exactly as written to match the reply.
            return allStepNum;
        }
        
        public void setAllStepNum(String allStepNum) {
            this.allStepNum = allStepNum;
        }
        
        /**
         * 获取运动日期
         * @return sportDate 运动日期
         */
        public String getSportDate() {
            // Sport_Date is kept as unparsed text; this class neither checks nor converts its
            // format.
            return sportDate;
        }
        
        public void setSportDate(String sportDate) {
            this.sportDate = sportDate;
        }
        
        /**
         * 获取跑步步数
         * @return runStepNum 跑步步数
         */
        public String getRunStepNum() {
            // RunStepNum and WalkStepNum arrive as separate strings next to ALLStepNum, and
            // nothing here keeps them consistent, so a caller comparing them must parse each one.
            return runStepNum;
        }
        
        public void setRunStepNum(String runStepNum) {
            this.runStepNum = runStepNum;
        }
        
        /**
         * 获取跑步时间
         * @return runMinutes 跑步时间
         */
        public String getRunMinutes() {
            // Text of the RunMinutes element, for example "35" for thirty-five minutes by the
            // stated unit; check for null before Integer.parseInt, which throws
            // NumberFormatException on null.
            return runMinutes;
        }
        
        public void setRunMinutes(String runMinutes) {
            this.runMinutes = runMinutes;
        }
        
        /**
         * 获取走步步数
         * @return walkStepNum 走步步数
         */
        public String getWalkStepNum() {
            return walkStepNum;
        }
        
        public void setWalkStepNum(String walkStepNum) {
            this.walkStepNum = walkStepNum;
        }
        
        /**
         * 获取走步时间
         * @return walkMinutes 走步时间
         */
        public String getWalkMinutes() {
            return walkMinutes;
        }
        
        public void setWalkMinutes(String walkMinutes) {
            this.walkMinutes = walkMinutes;
        }
        
        /**
         * 获取卡路里
         * @return calorie 卡路里
         */
        public String getCalorie() {
            // Calorie, RunCalorie and WalkCalorie are stored independently, so no total is derived
            // from the run and walk parts here; each getter returns whatever its element held,
            // unchanged.
            return calorie;
        }
        
        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }
        
        /**
         * 获取跑步卡路里
         * @return runCalorie 跑步卡路里
         */
        public String getRunCalorie() {
            return runCalorie;
        }
        
        public void setRunCalorie(String runCalorie) {
            this.runCalorie = runCalorie;
        }
        
        /**
         * 获取走步卡路里
         * @return walkCalorie 走步卡路里
         */
        public String getWalkCalorie() {
            return walkCalorie;
        }
        
        public void setWalkCalorie(String walkCalorie) {
            this.walkCalorie = walkCalorie;
        }
        
        /**
         * 获取运动里程
         * @return sportkilos 运动里程
         */
        public String getSportkilos() {
            // Distance follows the same pattern as calories: the total, run and walk values come
            // from three separate elements and are returned as sent.
            return sportkilos;
        }
        
        public void setSportkilos(String sportkilos) {
            this.sportkilos = sportkilos;
        }
        
        /**
         * 获取跑步里程
         * @return runSportkilos 跑步里程
         */
        public String getRunSportkilos() {
            return runSportkilos;
        }
        
        public void setRunSportkilos(String runSportkilos) {
            this.runSportkilos = runSportkilos;
        }
        
        /**
         * 获取走步里程
         * @return walkSportkilos 走步里程
         */
        public String getWalkSportkilos() {
            return walkSportkilos;
        }
        
        public void setWalkSportkilos(String walkSportkilos) {
            this.walkSportkilos = walkSportkilos;
        }
        
        /**
         * 获取城市编码
         * @return cityCode 城市编码
         */
        public String getCityCode() {
            // CityCode is copied as the raw code string; no lookup or validation happens in this
            // bean.
            return cityCode;
        }
        
        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
