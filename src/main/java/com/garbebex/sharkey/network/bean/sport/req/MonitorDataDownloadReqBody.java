/*
 * Forms the XML body of the monitor data download on two levels. An outer SportsMonitor element
 * holds a DataDownload element with the user, token, monitor type and start and end times. The
 * constructor fills a new DataDownload and attaches it, so each body leaves construction with the
 * inner element in place. setSportsMonitor can replace the whole outer element afterwards.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 监测数据下载请求类_报文体
 *
 */
public class MonitorDataDownloadReqBody extends AbsBody {

    /**
     * The field is initialized at declaration, so the constructor can attach DataDownload to it
     * without a null check.
     */
    @XStreamAlias("SportsMonitor")
    private MonitorDataDownloadSportsMonitor sportsMonitor = new MonitorDataDownloadSportsMonitor();

    public MonitorDataDownloadReqBody(String userId, String token, String monitorType,
            String monitorStartTime, String monitorEndTime) {
        DataDownload dataDownload = new DataDownload();
        dataDownload.setUserId(userId);
        dataDownload.setToken(token);
        dataDownload.setMonitorType(monitorType);
        dataDownload.setMonitorStartTime(monitorStartTime);
        dataDownload.setMonitorEndTime(monitorEndTime);
        // Without this step the DataDownload element would stay null, and none of the five values
        // would be written.
        this.sportsMonitor.setDataDownload(dataDownload);
    }

    public MonitorDataDownloadSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    /**
     * Replacing the outer element drops the DataDownload built by the constructor. Its type is a
     * private nested class, so outside callers can only pass back a value from getSportsMonitor,
     * or null.
     */
    public void setSportsMonitor(MonitorDataDownloadSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }

    private static class MonitorDataDownloadSportsMonitor {
        @XStreamAlias("DataDownload")
        private DataDownload dataDownload;

        public DataDownload getDataDownload() {
            return this.dataDownload;
        }

        public void setDataDownload(DataDownload dataDownload) {
            this.dataDownload = dataDownload;
        }
    }

    /**
     * The inner element. Its fields become the UserId, Token, MonitorType, MonitorStartTime and
     * MonitorEndTime tags. The times are plain strings passed through without parsing.
     */
    private static class DataDownload {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("MonitorType")
        private String monitorType;
        @XStreamAlias("MonitorStartTime")
        private String monitorStartTime;
        @XStreamAlias("MonitorEndTime")
        private String monitorEndTime;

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

        public String getMonitorType() {
            return monitorType;
        }

        public void setMonitorType(String monitorType) {
            this.monitorType = monitorType;
        }

        public String getMonitorStartTime() {
            return monitorStartTime;
        }

        public void setMonitorStartTime(String monitorStartTime) {
            this.monitorStartTime = monitorStartTime;
        }

        public String getMonitorEndTime() {
            return monitorEndTime;
        }

        public void setMonitorEndTime(String monitorEndTime) {
            this.monitorEndTime = monitorEndTime;
        }
    }
}
