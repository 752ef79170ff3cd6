/*
 * Holds the reply to starting a repeat recharge: BaseResp's content plus a body of seven string
 * values that getters return exactly as the setters stored them.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

public class StartAgainRechargeResp extends BaseResp {
    /**
     * Null until setBody runs; getBody() may return null.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Its seven fields are the six of FollowUpAgainRechargeResp's body plus hostFlowNo, yet the
     * two nested classes are unrelated types, so values move from one to the other only by copying
     * each field.
     */
    public static class BodyBean {

        /**
         * Every field is a String, null until set; numeric-looking ones such as totalPacnum and
         * apduPacno need parsing by the caller before any arithmetic.
         */
        private String apduOrderNum;
        private String apduPaclen;
        private String apduPacno;
        private String apduSeq;
        private String hostFlowNo;
        private String totalPacnum;
        private String tradeTime;

        public String getApduOrderNum() {
            return apduOrderNum;
        }

        public String getApduPaclen() {
            return apduPaclen;
        }

        public String getApduPacno() {
            return apduPacno;
        }

        public String getApduSeq() {
            return apduSeq;
        }

        public String getHostFlowNo() {
            return hostFlowNo;
        }

        public String getTotalPacnum() {
            return totalPacnum;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setApduOrderNum(String apduOrderNum) {
            this.apduOrderNum = apduOrderNum;
        }

        public void setApduPaclen(String apduPaclen) {
            this.apduPaclen = apduPaclen;
        }

        public void setApduPacno(String apduPacno) {
            this.apduPacno = apduPacno;
        }

        public void setApduSeq(String apduSeq) {
            this.apduSeq = apduSeq;
        }

        public void setHostFlowNo(String hostFlowNo) {
            this.hostFlowNo = hostFlowNo;
        }

        public void setTotalPacnum(String totalPacnum) {
            this.totalPacnum = totalPacnum;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }
    }
}
