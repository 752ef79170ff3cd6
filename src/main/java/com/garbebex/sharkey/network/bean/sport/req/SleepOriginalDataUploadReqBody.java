/*
 * Defines the XML body for the raw sleep upload. Through XStream aliases it is laid out as
 * SportsMonitor, then DataUpload, then UserID, Token and a SleepDataList of SleepData items. The
 * constructor fills a new DataUpload holder and attaches it to the SportsMonitor object created by
 * the field initializer, so the tree is complete once construction ends. Only the item type is
 * public; the two wrapper types are package-private.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * @概要 睡眠原始数据上传请求报文 SleepOriginalDataUploadReq 的消息体
 *
 */
public class SleepOriginalDataUploadReqBody extends AbsBody {

    /**
     * Must be non-null when the constructor body runs. The initializer guarantees this, since
     * field initializers execute before the constructor body.
     */
    @XStreamAlias("SportsMonitor")
    private SleepOriginalDataUploadSportsMonitor sportsMonitor = new SleepOriginalDataUploadSportsMonitor();

    public SleepOriginalDataUploadReqBody(String userId, String token, List<SleepOriginalDataUploadReqSleepData> sleepDataList) {
        SleepOriginalDataUploadDataUpload dataUpload = new SleepOriginalDataUploadDataUpload();
        dataUpload.setUserId(userId);
        dataUpload.setToken(token);
        dataUpload.setSleepDataList(sleepDataList);
        sportsMonitor.setDataUpload(dataUpload);

    }

    /**
     * Has no class alias; the field alias in the outer body names its element SportsMonitor.
     */
    static class SleepOriginalDataUploadSportsMonitor {

        @XStreamAlias("DataUpload")
        private SleepOriginalDataUploadDataUpload dataUpload;

        public SleepOriginalDataUploadDataUpload getDataUpload() {
            return dataUpload;
        }

        public void setDataUpload(SleepOriginalDataUploadDataUpload dataUpload) {
            this.dataUpload = dataUpload;
        }
    }

    @XStreamAlias("DataUpload")
    static class SleepOriginalDataUploadDataUpload {

        @XStreamAlias("UserID")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        /**
         * Holds the caller's list reference as is. Because of the class alias on the item type,
         * each entry is written as a SleepData element inside SleepDataList.
         */
        @XStreamAlias("SleepDataList")
        private List<SleepOriginalDataUploadReqSleepData> sleepDataList;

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

        public List<SleepOriginalDataUploadReqSleepData> getSleepDataList() {
            return sleepDataList;
        }

        public void setSleepDataList(List<SleepOriginalDataUploadReqSleepData> sleepDataList) {
            this.sleepDataList = sleepDataList;
        }
    }



    /**
     * One raw-data entry: the date, the start minute, the raw payload as a single string, and a
     * data type tag. All are passed through without parsing.
     */
    @XStreamAlias("SleepData")
    public static class SleepOriginalDataUploadReqSleepData {

        @XStreamAlias("SleepDate")
        private String sleepDate;
        @XStreamAlias("StartMinutes")
        private String startMinutes;
        @XStreamAlias("RawData")
        private String rawData;
        @XStreamAlias("DataType")
        private String dataType;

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

        public String getRawData() {
            return rawData;
        }

        public void setRawData(String rawData) {
            this.rawData = rawData;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
    }

    public SleepOriginalDataUploadSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    /**
     * Replacing the wrapper discards the DataUpload the constructor attached.
     */
    public void setSportsMonitor(SleepOriginalDataUploadSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }
}
