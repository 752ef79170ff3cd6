/*
 * Defines the XML body for the overall sport data query. The body is a SportsMonitor element
 * wrapping a DataDownload element that holds the current user, the queried user, the query type
 * and the query date. The four values arrive exactly as the request class stored them, with no
 * formatting or checking here.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 类描述：运动总数据查询请求Body
 */
public class SportGeneralInfoDownloadReqBody extends AbsBody {

    /**
     * Created inline so the constructor can attach the DataDownload part directly.
     */
    @XStreamAlias("SportsMonitor")
    private SportGeneralInfoDownloadReqSportsMonitor sportsMonitor = new SportGeneralInfoDownloadReqSportsMonitor();

    /**
     * Copies the four query values into a new DataDownload object and attaches it to the monitor.
     * The setter order does not matter, because each setter writes its own field.
     */
    public SportGeneralInfoDownloadReqBody(String curUserId, String queryUserId, String queryType, String queryDate) {
        SportGeneralInfoDownloadReqDataDownload sportGeneralInfoDownloadReqDataDownload = new SportGeneralInfoDownloadReqDataDownload();
        sportGeneralInfoDownloadReqDataDownload.setCurUserId(curUserId);
        sportGeneralInfoDownloadReqDataDownload.setQueryDate(queryDate);
        sportGeneralInfoDownloadReqDataDownload.setQueryType(queryType);
        sportGeneralInfoDownloadReqDataDownload.setQueryUserId(queryUserId);
        this.sportsMonitor.setDataDownload(sportGeneralInfoDownloadReqDataDownload);
    }

    public SportGeneralInfoDownloadReqSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    public void setSportsMonitor(SportGeneralInfoDownloadReqSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }

    /**
     * Package-private wrapper that adds the SportsMonitor level of nesting. Its single field
     * becomes the DataDownload child element.
     */
    static class SportGeneralInfoDownloadReqSportsMonitor {
        @XStreamAlias("DataDownload")
        private SportGeneralInfoDownloadReqDataDownload dataDownload;

        public SportGeneralInfoDownloadReqDataDownload getDataDownload() {
            return dataDownload;
        }

        public void setDataDownload(SportGeneralInfoDownloadReqDataDownload dataDownload) {
            this.dataDownload = dataDownload;
        }
    }

    /**
     * Leaf element of the query, with the tags CurUserID, QueryUserID, QueryType and QueryDate.
     * Changing an alias changes the tag the server reads.
     */
    static class SportGeneralInfoDownloadReqDataDownload {
        @XStreamAlias("CurUserID")
        private String curUserId;
        @XStreamAlias("QueryUserID")
        private String queryUserId;
        @XStreamAlias("QueryType")
        private String queryType;
        @XStreamAlias("QueryDate")
        private String queryDate;

        public String getCurUserId() {
            return curUserId;
        }

        public void setCurUserId(String curUserId) {
            this.curUserId = curUserId;
        }

        public String getQueryUserId() {
            return queryUserId;
        }

        public void setQueryUserId(String queryUserId) {
            this.queryUserId = queryUserId;
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public String getQueryDate() {
            return queryDate;
        }

        public void setQueryDate(String queryDate) {
            this.queryDate = queryDate;
        }
    }

}
