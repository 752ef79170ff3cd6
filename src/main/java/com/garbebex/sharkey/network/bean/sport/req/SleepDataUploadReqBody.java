/*
 * Holds the XML-mapped body of the sleep upload request. Through XStream aliases the data nests as
 * SportsMonitor, then DataUpload, then UserID, Token, SleepDataList and SleepDetailList. The
 * constructor fills a new DataUpload holder with the caller's values and attaches it to the
 * SportsMonitor object created by the field initializer. The two public nested record types are
 * what callers build and place in the lists, while the wrapper types stay package-private. Every
 * value, including dates, minutes and durations, is carried as a String with no parsing or checks.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 睡眠数据上传消息体
 *
 */
public class SleepDataUploadReqBody extends AbsBody {

    /**
     * Created at declaration, so it already exists when the constructor body calls setDataUpload
     * on it, because field initializers run before the constructor body.
     */
    @XStreamAlias("SportsMonitor")
    private SleepDataUploadReqSportsMonitor sportsMonitor = new SleepDataUploadReqSportsMonitor();

    public SleepDataUploadReqBody( String userId, String token, List<SleepDataUploadReqSleepData> sleepDataList,
                                  List<SleepDataUploadReqSleepDetail> sleepDetailList ) {
        SleepDataUploadReqDataUpload dataUpload = new SleepDataUploadReqDataUpload();
        dataUpload.setUserId(userId);
        dataUpload.setToken(token);
        dataUpload.setSleepDataList(sleepDataList);
        dataUpload.setSleepDetailList(sleepDetailList);

        this.sportsMonitor.setDataUpload(dataUpload);
    }

    /**
     * Has no class alias; its element name comes from the SportsMonitor alias on the field that
     * holds it.
     */
    static class SleepDataUploadReqSportsMonitor {

        @XStreamAlias("DataUpload")
        private SleepDataUploadReqDataUpload dataUpload;

        public SleepDataUploadReqDataUpload getDataUpload() {
            return dataUpload;
        }

        public void setDataUpload(SleepDataUploadReqDataUpload dataUpload) {
            this.dataUpload = dataUpload;
        }
    }

    /**
     * The class alias matches the field alias used in the wrapper, so the element is named
     * DataUpload whether XStream names it by field or by type.
     */
    @XStreamAlias("DataUpload")
    static class SleepDataUploadReqDataUpload {

        @XStreamAlias("UserID")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        /**
         * Stores the list reference passed in. Because of the class aliases on the item types,
         * each entry is written as a SleepData or SleepDetail element inside its list element.
         */
        @XStreamAlias("SleepDataList")
        private List<SleepDataUploadReqSleepData> sleepDataList;
        @XStreamAlias("SleepDetailList")
        private List<SleepDataUploadReqSleepDetail> sleepDetailList;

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

        public List<SleepDataUploadReqSleepData> getSleepDataList() {
            return sleepDataList;
        }

        public void setSleepDataList(List<SleepDataUploadReqSleepData> sleepDataList) {
            this.sleepDataList = sleepDataList;
        }

        public List<SleepDataUploadReqSleepDetail> getSleepDetailList() {
            return sleepDetailList;
        }

        public void setSleepDetailList(List<SleepDataUploadReqSleepDetail> sleepDetailList) {
            this.sleepDetailList = sleepDetailList;
        }
    }

    /**
     * One summary row per sleep date, with total, deep and light sleep figures. All are strings
     * whose units and format are set by the caller.
     */
    @XStreamAlias("SleepData")
    public static class SleepDataUploadReqSleepData {
        @XStreamAlias("SleepDate")
        private String sleepDate;
        @XStreamAlias("TotalSleep")
        private String totalSleep;
        @XStreamAlias("DeepSleep")
        private String deepSleep;
        @XStreamAlias("LightSleep")
        private String lightSleep;

        public String getSleepDate() {
            return sleepDate;
        }

        public void setSleepDate(String sleepDate) {
            this.sleepDate = sleepDate;
        }

        public String getTotalSleep() {
            return totalSleep;
        }

        public void setTotalSleep(String totalSleep) {
            this.totalSleep = totalSleep;
        }

        public String getDeepSleep() {
            return deepSleep;
        }

        public void setDeepSleep(String deepSleep) {
            this.deepSleep = deepSleep;
        }

        public String getLightSleep() {
            return lightSleep;
        }

        public void setLightSleep(String lightSleep) {
            this.lightSleep = lightSleep;
        }
    }

    /**
     * One detail row for a sleep date, with a start minute, an end minute and a deep-sleep minute
     * count. All values are stored as given, with no ordering or range check.
     */
    @XStreamAlias("SleepDetail")
    public static class SleepDataUploadReqSleepDetail {
        @XStreamAlias("SleepDate")
        private String sleepDate;
        @XStreamAlias("StartMinutes")
        private String startMinutes;
        @XStreamAlias("EndMinutes")
        private String endMinutes;
        @XStreamAlias("DeepMinutes")
        private String deepMinutes;

        public String getSleepDate() {
            return sleepDate;
        }

        public void setSleepDate(String sleepDate) {
            this.sleepDate = sleepDate;
        }

        public String getStartMinutes() {
            return startMinutes;
        }

        public void setStartMinutes(String startMinutes) {
            this.startMinutes = startMinutes;
        }

        public String getEndMinutes() {
            return endMinutes;
        }

        public void setEndMinutes(String endMinutes) {
            this.endMinutes = endMinutes;
        }

        public String getDeepMinutes() {
            return deepMinutes;
        }

        public void setDeepMinutes(String deepMinutes) {
            this.deepMinutes = deepMinutes;
        }
    }

    public SleepDataUploadReqSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    /**
     * Replacing the wrapper drops the DataUpload the constructor attached, unless the new object
     * carries its own.
     */
    public void setSportsMonitor(SleepDataUploadReqSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }
}
