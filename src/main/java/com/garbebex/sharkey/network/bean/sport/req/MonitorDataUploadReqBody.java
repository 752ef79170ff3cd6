/*
 * Forms the XML body of the monitor data upload. SportsMonitor wraps a DataUpload element, which
 * holds the user, token and a MonitorInfoList. Each list entry is a MonitorInfo with a type, a
 * time and a data string. The constructor builds the DataUpload and attaches it, so the inner
 * element is present after construction. The TYPE constants on the entry class give the known
 * monitor type codes.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 监测数据上传请求类_报文体
 *
 */
public class MonitorDataUploadReqBody extends AbsBody {

    @XStreamAlias("SportsMonitor")
    private MonitorDataUploadSportsMonitor sportsMonitor = new MonitorDataUploadSportsMonitor();

    public MonitorDataUploadReqBody(String userId, String token, List<UploadMonitorInfo> monitorInfoList) {
        DataUpload dataUpload = new DataUpload();
        dataUpload.setUserId(userId);
        dataUpload.setToken(token);
        dataUpload.setMonitorInfoList(monitorInfoList);
        // Attaching here is what puts the user, token and list into the output. If this step is
        // skipped, the DataUpload element stays null.
        sportsMonitor.setDataUpload(dataUpload);
    }

    public MonitorDataUploadSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    public void setSportsMonitor(MonitorDataUploadSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }

    private static class MonitorDataUploadSportsMonitor {
        @XStreamAlias("DataUpload")
        private DataUpload dataUpload;

        public DataUpload getDataUpload() {
            return this.dataUpload;
        }

        public void setDataUpload(DataUpload dataUpload) {
            this.dataUpload = dataUpload;
        }
    }

    /**
     * Each list entry is written as a MonitorInfo element with MonitorType, MonitorTime and
     * MonitorData children. Callers fill entries through the public setters.
     */
    @XStreamAlias("MonitorInfo")
    public static class UploadMonitorInfo {
        @XStreamAlias("MonitorType")
        private String monitorType;
        @XStreamAlias("MonitorTime")
        private String monitorTime;
        @XStreamAlias("MonitorData")
        private String monitorData;

        /**
         * TYPE_PEDO is 01 and TYPE_SLEEP is 02, the codes for monitorType. The omit annotation
         * keeps these constants out of the serialized entry.
         */
        @XStreamOmitField
        public static final String TYPE_PEDO = "01";
        @XStreamOmitField
        public static final String TYPE_SLEEP = "02";

        public String getMonitorType() {
            return monitorType;
        }

        public void setMonitorType(String monitorType) {
            this.monitorType = monitorType;
        }

        public String getMonitorTime() {
            return monitorTime;
        }

        public void setMonitorTime(String monitorTime) {
            this.monitorTime = monitorTime;
        }

        public String getMonitorData() {
            return monitorData;
        }

        public void setMonitorData(String monitorData) {
            this.monitorData = monitorData;
        }
    }

    private static class DataUpload {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;

        /**
         * The list is stored by reference. Each element is written under the MonitorInfo tag
         * declared on UploadMonitorInfo.
         */
        @XStreamAlias("MonitorInfoList")
        private List<UploadMonitorInfo> monitorInfoList;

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

        public List<UploadMonitorInfo> getMonitorInfoList() {
            return monitorInfoList;
        }

        public void setMonitorInfoList(List<UploadMonitorInfo> monitorInfoList) {
            this.monitorInfoList = monitorInfoList;
        }
    }
}
